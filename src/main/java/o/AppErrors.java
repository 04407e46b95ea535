package o;

/**
 * Errors the app reports to the user with their message as it stands.
 */
public final class AppErrors {

    private AppErrors() {
    }

    /** A job that could not be done; the message says why. */
    public static class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }
}
