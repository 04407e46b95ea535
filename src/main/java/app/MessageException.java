package app;

/**
 * Checked exception carrying only a message; callers must catch or declare it.
 */
public final class MessageException extends Exception {
    /** A string resource with the message; 0 when the message is the exception's own. */
    public int messageId;

    public MessageException(String message) {
        super(message);
    }
}
