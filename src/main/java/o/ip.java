/*
 * Declares a single collect operation that takes a j1b collector and a continuation argument.
 */
package o;

public interface ip<T> {
    Object collect(j1b<? super T> collector, gcExternalSyntheticLambda29<? super r8lambdaCKXkWM6iJqkaw2HUze2aGGGx2s> continuation);
}
