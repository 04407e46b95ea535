/*
 * Holds a checked exception type that carries only a message.
 */
package o;

public final class ErrorTypes {
    public static final class Failure extends Exception {
        private static final long serialVersionUID = -8376425340695156817L;

        public Failure(String msg) {
            super(msg);
        }
    }
}
