/*
 * Matches only when the input contains every keyword, lowercasing the input under ignoreCase to
 * meet the keywords that the base constructor already lowercased.
 */
package o;

/** All containでマッチと見做すクラス */
final public class AllKeywordMatcher extends KeywordMatcher {
    public AllKeywordMatcher(String[] keywords, boolean ignoreCase) {
        super(keywords, ignoreCase);
    }

    @Override
    public boolean matches(String str) {
        if (ignoreCase) str = str.toLowerCase();
        for (String kwd : keywords)
            if (str.contains(kwd) == false) return false;
        // An empty keyword array reaches this line, so it matches any string.
        return true;
    }
}
