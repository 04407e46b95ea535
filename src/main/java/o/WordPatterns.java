/*
 * Turns free text into a regex that matches any of its words, allowing variant characters.
 * splitWords cuts the text at spaces, and joinPatterns orders the words longest first.
 * toVariantRegex then replaces each character with a class built from its comma-separated group in
 * variantTable. The lazily built table and the shared word Matcher are static state, and only
 * splitWords takes a lock.
 */
package o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 文字列から単語を切り出し、表記ゆれを許す検索パターンを作るクラス */
public class WordPatterns {

    public static String toVariantRegex(String word)
    {
        // Built on first use by splitting the literal at its commas. Each piece is a group of
        // characters that are treated as the same.
        if (variantTable == null) {
            // 同一視する文字のグループ
            variantTable = (
                    "(\uff08,)\uff09,{\uff5b}\uff5d,aA\uff41\uff21,bB\uff42\uff22,cC\uff43\uff23,dD\uff44\uff24,eE\uff45\uff25,fF\uff46\uff26,gG\uff47\uff27,hH\uff48\uff28,iI\uff49\uff29,jJ\uff4a\uff2a,kK\uff4b\uff2b,lL\uff4c\uff2c,mM\uff4d\uff2d,nN\uff4e\uff2e,oO\uff4f\uff2f,pP\uff50\uff30,qQ\uff51\uff31,rR\uff52\uff32,sS\uff53\uff33,tT\uff54\uff34,uU\uff55\uff35,vV\uff56\uff36,wW\uff57\uff37,xX\uff58\uff38,yY\uff59\uff39,zZ\uff5a\uff3a,0\uff10,1\uff11,2\uff12,3\uff13,4\uff14,5\uff15,6\uff16,7\uff17,8\uff18,9\uff19,-\uff0d\u30fc,\u3042\u3041\u30a2\u30a1\uff71,\u3044\u3043\u30a4\u30a3\uff72,\u3046\u3045\u30a6\u30a5\uff73,\u3048\u3047\u30a8\u30a7\uff74,\u304a\u3049\u30aa\u30a9\uff75,\u304b\u304c\u30ab\u30ac\uff76,\u304d\u304e\u30ad\u30ae\uff77,\u304f\u3050\u30af\u30b0\uff78,\u3051\u3052\u30b1\u30b2\uff79,\u3053\u3054\u30b3\u30b4\uff7a"
                    + ",\u3055\u3056\u30b5\u30b6\uff7b,\u3057\u3058\u30b7\u30b8\uff7c,\u3059\u305a\u30b9\u30ba\uff7d,\u305b\u305c\u30bb\u30bc\uff7e,\u305d\u305e\u30bd\u30be\uff7f,\u305f\u3060\u30bf\u30c0\uff80,\u3061\u3062\u30c1\u30c2\uff81,\u3064\u3065\u3063\u30c4\u30c5\u30c3\uff82,\u3066\u3067\u30c6\u30c7\uff83,\u3068\u3069\u30c8\u30c9\uff84,\u306a\u30ca\uff85,\u306b\u30cb\uff86,\u306c\u30cc\uff87,\u306d\u30cd\uff88,\u306e\u30ce\uff89,\u306f\u3070\u3071\u30cf\u30d0\u30d1\uff8a,\u3072\u3073\u3074\u30d2\u30d3\u30d4\uff8b,\u3075\u3076\u3077\u30d5\u30d6\u30d7\uff8c,\u3078\u3079\u307a\u30d8\u30d9\u30da\uff8d,\u307b\u307c\u307d\u30db\u30dc\u30dd\uff8e"
                    + ",\u307e\u30de\uff8f,\u307f\u30df\uff90,\u3080\u30e0\uff91,\u3081\u30e1\uff92,\u3082\u30e2\uff93,\u3084\u3083\u30e4\u30e3\uff94,\u3086\u3085\u30e6\u30e5\uff95,\u3088\u3087\u30e8\u30e7\uff96,\u3089\u30e9\uff97,\u308a\u30ea\uff98,\u308b\u30eb\uff99,\u308c\u30ec\uff9a,\u308d\u30ed\uff9b,\u308f\u30ef\uff9c,\u3092\u30f2\uff66,\u3093\u30f3\uff9d"
                    + ",\\\uffe5,.\uff0e\u3002,+\uff0b,*\uff0a,$\uff04,=\uff1d,!\uff01,<\uff1c,>\uff1e,|\uff5c,:\uff1a,/\uff0f,?\uff1f,\uff3e^,\u301c\uff5e"
            ).split(",");
        }

        final String[] variantTable = WordPatterns.variantTable;
        StringBuilder dst = new StringBuilder();
        // Each character becomes the bracket class of the first group containing it. So a, found
        // in the group starting with aA, becomes a class of that whole group, and a two-letter
        // word yields two classes in a row.
        for (int i = 0, n = word.length(); i < n; ++i) {
            char c = word.charAt(i);
            boolean processed = false;
            for (String config : variantTable)
                if (config.indexOf(c) != -1) {
                    // Backslashes are doubled because one group holds a backslash, which would
                    // otherwise escape the next character inside the brackets.
                    dst.append('[').append(config.replace("\\", "\\\\")).append(']');
                    processed = true;
                    break;
                }
            // A character in no group is matched literally, so @ becomes \Q@\E.
            if (processed == false)
                dst.append(Pattern.quote(""+c));
        }
        return dst.toString();
    }

    private static String[] variantTable;
    /**
     * Matches runs of anything except ASCII space and U+3000. Because the Matcher is shared, it is
     * only used under the class lock in splitWords.
     */
    private static Matcher wordMatcher = Pattern.compile("[^ \u3000]+").matcher("");
    /** 長さの長い順に並び替える比較器 */
    private static Comparator<String> longestFirst = new Comparator<String>() {
        public int compare(String a, String b) {
            // Lengths are never negative, so the subtraction cannot overflow.
            return b.length() - a.length();
        }
    };

    /** 空白で区切られた単語を切り出す */
    public static ArrayList<String> splitWords(String rawText) // rawText -> words
    {
        ArrayList<String> out = new ArrayList<>();
        synchronized (WordPatterns.class) {
            Matcher m = wordMatcher;
            m.reset(rawText);
            // find(st) resets the matcher and searches from st. foo  bar gives foo and bar, and
            // blank text gives an empty list.
            for (int st = 0; m.find(st); st = m.end()) {
                out.add(m.group());
            }
        }
        return out;
    }

    private static final int MAX_WORDS = 10;
    /** フリーテキストから検索パターンを作る (単語数の上限は固定) */
    public static String buildPattern(String rawText) // rawText -> words -> regexp patterns
    {
        return joinPatterns(splitWords(rawText), MAX_WORDS);
    }

    /** 単語の一覧から検索パターンを作る。単語数の上限は常に MAX_WORDS */
    public static String joinPatterns(ArrayList<String> words, int maxWords)
    {
        // 長い順に並べ変え
        Collections.sort(words, longestFirst);

        // The caller's list is sorted in place, longest first. Alternation takes the first branch
        // that matches, so with words ab and abc the text abc is matched whole.
        StringBuilder dst = new StringBuilder();
        int wordCount = 0;
        for (String term : words) {
            if (wordCount != 0)
                dst.append('|');
            dst.append( toVariantRegex( term ) ); // 正規表現フォーマットに変換
            // The check uses MAX_WORDS, so at most 10 terms are joined, and an empty list gives an
            // empty string.
            if (++wordCount >= MAX_WORDS) break;
        }

        return dst.toString();
    }
}
