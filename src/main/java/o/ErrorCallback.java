/*
 * Invokable over a Throwable whose subclasses handle the error in onError.
 */
package o;

public abstract class ErrorCallback implements Invokable<Throwable, r8lambdaCKXkWM6iJqkaw2HUze2aGGGx2s> {
    public abstract void onError(Throwable throwable);
}
