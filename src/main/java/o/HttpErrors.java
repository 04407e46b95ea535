package o;

import java.io.IOException;

/**
 * Errors of the board servers' answers.
 */
public final class HttpErrors {

    private HttpErrors() {
    }

    /**
     * The server answered, but with a page that refuses the request for a reason the client can
     * act on (the session's hash was not accepted); the message is the server's text.
     */
    public static class ResponseException extends IOException {

        private static final long serialVersionUID = 1L;

        public ResponseException(String message) {
            super(message);
        }
    }
}
