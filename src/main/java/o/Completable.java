package o;

/**
 * tryResume and tryResumeWith return Object, not boolean like tryCancel.
 */
public interface Completable<T> {
    void invokeOnCancellation(UnaryFunction<? super Throwable, EmptyResult> handler);

    boolean isCompleted();

    boolean tryCancel(Throwable cause);

    Object tryResume(T value);

    Object tryResumeWith(T value, ResultConsumer<? super EmptyResult> callback);
}
