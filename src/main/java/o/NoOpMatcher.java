/*
 * Predicate that rejects every character sequence, with NONE as a shared instance.
 */
package o;

public final class NoOpMatcher implements CharSequencePredicate {
    public static NoOpMatcher NONE = new NoOpMatcher();

    @Override
    public final boolean test(CharSequence charSequence) {
        return false;
    }
}
