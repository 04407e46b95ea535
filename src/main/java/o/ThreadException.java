package o;

/**
 * The errors a board or thread fetch reports: the server failed (its other boards are not tried
 * again in the same run), or the answer could not be read (only that thread is skipped).
 */
public final class ThreadException {
    private ThreadException() {
    }

    public static class ServerError extends java.io.IOException {
        public ServerError(String message) {
            super(message);
        }
    }

    public static class ParseFailure extends java.io.IOException {
        public ParseFailure(String message) {
            super(message);
        }
    }
}
