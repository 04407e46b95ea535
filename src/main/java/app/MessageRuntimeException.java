/*
 * Unchecked exception that carries only a message string.
 */
package app;

public final class MessageRuntimeException extends RuntimeException {

    public MessageRuntimeException(String message) {
        super(message);
    }
}
