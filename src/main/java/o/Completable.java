/*
 * Declares how to resume with a value, cancel with a cause, register a cancellation handler and
 * check completion.
 */
package o;

import kotlin.jvm.functions.Function1;

public interface Completable<T> {
    void invokeOnCancellation(Function1<? super Throwable, EmptyResult> handler);

    boolean isCompleted();

    boolean tryCancel(Throwable cause);

    Object tryResume(T value);

    Object tryResumeWith(T value, ResultConsumer<? super EmptyResult> callback);
}
