/*
 * Checked exception carrying an int message id; getMessage returns the class name, not readable
 * text.
 */
package jp.lorvavan.a2chMate;

public class RoidonException extends Exception {
    private static final long serialVersionUID = -3684723570387858834L;
    public int messageId;

    public RoidonException(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public String getMessage() {
        return getClass().getName();
    }
}
