/*
 * Tests text against fixed regular expressions. createFilter returns a RegexFilter that checks the
 * patterns, while createBase returns the base class, whose matches always answers false, giving
 * callers a filter that never hits.
 */
package o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BadWordFilter {
    /**
     * Before compiling, each negated Katakana property is rewritten as a class excluding
     * U+30A1–U+30FF and whitespace, and every "(" becomes "(?:" so all groups are non-capturing.
     * MULTILINE lets ^ and $ match at every line start and end.
     */
    public static final Pattern filterPattern = Pattern.compile("\u30ad\u30c1(\u30ac\u30a4|\u5bb3)|\u4e5e\u98df|\u77e5\u6075\u9045\u308c|(^|\\p{^Katakana})\u30c1\u30e7\u30f3($|\\p{^Katakana})|(^|\\p{^Katakana}|\u30d0\u30ab|\u99ac\u9e7f)[\u307e\u30de\uff8f\u3061\u30c1\uff81][\u30f3\u3093\uff9d\u30bd\uff7f\u3007][\u30b3\u3053\uff7a\u6c41]($|\\p{^Katakana})|(^|[^\u81ea])\u6bba\u3059($|\\s)|\u6b7b\u306d[\u3084\u3088]?($|\\s)|(\u7cbe\u5b50|[\u3046\u30a6\uff73][\u3093\u30f3\uff9d][\u3053\u30b3\uff7a]|[\u5927\u5c0f]\u4fbf|\u5c3f|\u7cde|\u8056\u6c34).*?([\u98df\u98f2\u5165\u523a\u633f])|([\u30af\uff78][\u30f3\uff9d][\u30cb\uff86]|[\u30bb\uff7e][\u30c3\uff6f][\u30af\uff78][\u30b9\uff7d])(\u3059\u308b|\u3057\u3066|\u3055\u305b)|\u4e2d[\u3060\u51fa]\u3057|\u30e4\u30ea\u9003\u3052|\u624b\u30b3\u30ad"
            .replace("\\p{^Katakana}", "[^\\u30A1-\\u30FF\\s]")
            .replace("\\p{^Hiragana}", "[^\\u3041-\\u309F\\s]")
            .replace("(", "(?:"), Pattern.MULTILINE);
    /**
     * userPattern and bannedPattern are used only together in RegexFilter; a hit on just one of
     * them does not count.
     */
    public static final Pattern userPattern = Pattern.compile("\u571f\u4eba|\u30de\u30b9\u30b4\u30df|\u30d0\u30d0\u30a1|\u30b8\u30b8\u30d0\u30d0|\u30b8\u30e3\u30c3\u30d7|\u58f2\u56fd|\u30cd\u30c8\u30a6\u30e8|\u5de5\u4f5c\u54e1|\u671d\u9bae\u4eba");
    public static final Pattern bannedPattern = Pattern.compile("\u963f\u4fdd|\u4f4e\u80fd|\u30d0\u30ab|\u30a2\u30db|\u30af\u30bd|\u6c60\u6cbc|\u7cde|\u58f2\u56fd\u5974");


    /**
     * The private constructor leaves construction to the two factory methods and the nested
     * subclass.
     */
    private BadWordFilter(){}

    public boolean matches(CharSequence aString) {
        return false;
    }

    public static BadWordFilter createFilter() {
        return new RegexFilter();
    }

    public static BadWordFilter createBase() {
        return new BadWordFilter();
    }


    static final class RegexFilter extends BadWordFilter {

        /**
         * Each instance reuses its three Matchers through reset, so one RegexFilter must not be
         * used from several threads at once.
         */
        private Matcher keywordMatcher;
        private Matcher userMatcher;
        private Matcher bannedMatcher;


        public RegexFilter() {

            keywordMatcher = filterPattern.matcher("");
            userMatcher = userPattern.matcher("");
            bannedMatcher = bannedPattern.matcher("");
        }


        // Hits on a keyword alone, or on a target word together with an insult.
        @Override
        public final boolean matches(CharSequence aString) {

            return keywordMatcher.reset(aString).find() ||
                    (userMatcher.reset(aString).find() &&
                            bannedMatcher.reset(aString).find());
        }
    }
}
