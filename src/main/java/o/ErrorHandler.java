/*
 * Abstract Throwable callback; subclasses implement onError to handle failures.
 */
package o;

public abstract class ErrorHandler extends BaseErrorHandler implements Callback<Throwable, NoResult> {
    public abstract void onError(Throwable th);
}
