/*
 * An IllegalStateException that keeps its cause in its own field and returns it from getCause.
 */
package app;

public final class WrappedStateException extends IllegalStateException {
    private Throwable cause;

    @Override
    public final Throwable getCause() {
        return this.cause;
    }

    WrappedStateException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }
}
