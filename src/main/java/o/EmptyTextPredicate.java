package o;

/**
 * The predicate of an empty NG list: nothing hits.
 */
public final class EmptyTextPredicate implements TextPredicate {
    public static final EmptyTextPredicate NONE = new EmptyTextPredicate();

    private EmptyTextPredicate() {
    }

    @Override
    public boolean test(CharSequence input) {
        return false;
    }
}
