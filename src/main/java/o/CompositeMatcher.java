/*
 * Combines two matchers with AND and rejects anything that a third, exclusion matcher accepts.
 * Highlighting layers the spans of second and then first onto the text.
 */
package o;

/** 二つのマッチャーを AND し、除外マッチャーにマッチしたものを外して組み合わせるクラス */
public final class CompositeMatcher extends TextMatcher {
    private TextMatcher first, second, exclusion;

    public CompositeMatcher(TextMatcher first, TextMatcher second, TextMatcher exclusion) {
        this.first = first;
        this.second = second;
        this.exclusion = exclusion;
    }

    @Override
    public boolean matches(String str) {
        // Short-circuits: second is tested first, and exclusion runs only when both of the others
        // accept.
        return second.matches(str) && first.matches(str) && (exclusion.matches(str) == false);
    }

    @Override
    public CharSequence highlight(CharSequence text, int color) {
        // When second returns a SpannableString, first's applyHighlight marks that same object
        // instead of copying it.
        return first.highlight(second.highlight(text, color), color);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CompositeMatcher) {
            CompositeMatcher matcher = (CompositeMatcher)obj;
            return first.equals(matcher.first) && second.equals(matcher.second) && exclusion.equals(matcher.exclusion);
        }
        // Any other type falls back to identity comparison.
        return super.equals(obj);
    }
}
