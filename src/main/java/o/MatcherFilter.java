package o;

import java.util.regex.Matcher;

/**
 * Hits when the pattern is found anywhere in the text.
 */
final class MatcherFilter implements CharSequencePredicate {
    private final Matcher matcher;

    MatcherFilter(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public boolean test(CharSequence input) {
        if (input.length() <= 0) {
            return false;
        }
        return matcher.reset(input).find();
    }
}
