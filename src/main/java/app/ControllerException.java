/*
 * Checked exception that carries only a detail message and no cause.
 */
package app;

public final class ControllerException extends Exception {
    public ControllerException(String detailMessage) {
        super(detailMessage);
    }
}
