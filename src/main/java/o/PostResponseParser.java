/*
 * Static checks on the HTML a bulletin-board server returns after a post: whether it is a cookie
 * consent page, a failed or completed write or a hash login error, and how long a wait the page
 * names, in seconds.
 */
package o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PostResponseParser {

    private static final Pattern minutesPattern = Pattern.compile("([0-9０-９]+) *分");

    private static final Pattern secondsPattern = Pattern.compile("([0-9０-９]+) *(sec|秒)");

    private static Pattern postCompletePattern = Pattern.compile("書き[込こ]みました|書き[込こ]みが終わ?りました");

    /**
     * Both this and isConsentPage need the cookie marker and 確認; whether 承諾 is present decides
     * which one matches.
     */
    public static boolean isWriteFailed(String html) {
        return (html.contains("<!-- 2ch_X:cookie -->") && html.contains("確認") && !html.contains("承諾"))
                || html.contains("全て了解して書き込む");
    }

    public static boolean isConsentPage(String html) {
        return html.contains("<!-- 2ch_X:cookie -->") && html.contains("確認") && html.contains("承諾");
    }

    /**
     * Replaces each wave dash U+301C with the full-width tilde U+FF5E.
     */
    public static String toFullWidthTilde(String text) {
        return text.replaceAll("\u301c", "\uff5e");
    }

    public static String toFullWidthTildeCopy(String text) {
        return text.replaceAll("\u301c", "\uff5e");
    }

    public static boolean isWriteDone(String html) {
        return postCompletePattern.matcher(html).find()
                || html.contains("<!-- 2ch_X:true -->");
    }

    /**
     * Minutes are tried first, so "1分30秒" yields 60, not 90; "45 sec" yields 45; no match yields
     * 0.
     */
    public static int parseWaitSeconds(String html) {
        Matcher m = minutesPattern.matcher(html);
        if (m.find()) {
            int minutes = Numbers.parseDigitsOr(m.group(1), 0);
            return minutes * 60;
        }
        m = secondsPattern.matcher(html);
        if (m.find()) {
            return Numbers.parseDigitsOr(m.group(1), 0);
        }
        return 0;
    }

    public static boolean isHashFetchError(String html) {
        return html.contains("HASHが取得できませんでした。再度ログインしてください。[SID]");
    }
}
