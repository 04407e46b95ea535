/*
 * Matches when the input contains at least one keyword, lowercasing the input under ignoreCase to
 * meet the keywords that the base constructor already lowercased.
 */
package o;

/** いずれかのキーワードを含んでいればマッチと見做すクラス */
final public class AnyKeywordMatcher extends KeywordMatcher {
    public AnyKeywordMatcher(String[] keywords, boolean ignoreCase) {
        super(keywords, ignoreCase);
    }

    @Override
    public boolean matches(String str) {
        if (ignoreCase) str = str.toLowerCase();
        for (String kwd : keywords)
            if (str.contains(kwd)) return true;
        // An empty keyword array reaches this line, so it matches nothing.
        return false;
    }
}
