package o;

/**
 * The result of one HTTP request: either the success value or the failure, the other one null.
 */
public final class Outcome<S, F> {
    public final S success;
    public final F failure;

    public Outcome(S success, F failure) {
        this.success = success;
        this.failure = failure;
    }

    public static <S, F> Outcome<S, F> failure(F failure) {
        return new Outcome<>(null, failure);
    }
}
