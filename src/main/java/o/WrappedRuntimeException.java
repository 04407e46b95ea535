/*
 * Unchecked exception carrying a message and the underlying cause it wraps.
 */
package o;

public final class WrappedRuntimeException extends RuntimeException {

    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

}
