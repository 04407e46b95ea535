/*
 * Turns a thread title that starts with a bracketed tag into a board id. A fixed tag table is
 * tried first. Failing that, the tag and each stored board's title are normalized and loosely
 * compared, but only for boards whose server classifies as 1.
 */
package o;

import java.util.HashMap;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class BoardAliasResolver {
    /**
     * Several tags share one id, such as the two entries each for wildplus, news4plus and
     * femnewsplus.
     */
    private static HashMap<String, String> aliases = new HashMap<>();

    static {
        for (String[] pair : new String[][]{new String[]{"ビ＋", "bizplus"}, new String[]{"速＋", "newsplus"}, new String[]{"二軍", "wildplus"}, new String[]{"萌＋", "moeplus"}, new String[]{"芸＋", "mnewsplus"}, new String[]{"ほ＋", "femnewsplus"}, new String[]{"痛＋", "dqnplus"}, new String[]{"科＋", "scienceplus"}, new String[]{"詫＋", "owabiplus"}, new String[]{"実＋", "liveplus"}, new String[]{"ア＋", "news4plus"}, new String[]{"国＋", "news5plus"}, new String[]{"東＋", "news4plus"}, new String[]{"社＋", "editorialplus"}, new String[]{"政＋", "seijinewsplus"}, new String[]{"元＋", "wildplus"}, new String[]{"地＋", "femnewsplus"}, new String[]{"桃＋", "pinkplus"}}) {
            aliases.put(pair[0], pair[1]);
        }
    }

    public static String resolveAlias(String title) {
        int indexOf;
        // A title of four chars or fewer, or one without a leading '[' and some ']' (char 93),
        // gives null. For example, "[速＋] foo" yields the tag "速＋" and so "newsplus".
        if (title == null || title.length() <= 4 || title.charAt(0) != '[' || (indexOf = title.indexOf(93)) == -1) {
            return null;
        }
        String tag = title.substring(1, indexOf);
        String alias = aliases.get(tag);
        if (alias != null) {
            return alias;
        }
        core.TextConverter normalizer = new core.TextConverter();
        String normalizeTitle = core.TextUtil.normalizeTitle(normalizer, tag);
        // The first matching board in the map's iteration order wins.
        for (BoardRecord board : DatabaseProvider.getStore().getRemoteSource().scales.values()) {
            if (BBSUrlInfo.classifyHost(board.server) == 1 && core.TextUtil.looselyMatches(normalizeTitle, core.TextUtil.normalizeTitle(normalizer, board.title))) {
                return board.bid.toString();
            }
        }
        return null;
    }
}
