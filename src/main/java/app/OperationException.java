/*
 * Checked exception with no fields or messages of its own.
 */
package app;

public final class OperationException extends Exception {
}
