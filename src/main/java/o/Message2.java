/*
 * Defines the request types: an abstract handle that takes an HttpRequest and reports through a
 * Callback, an error record with a fixed set of codes, and a response that records a status and
 * reads a body stream to its end.
 */
package o;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public abstract class Message2 implements Serializable {
    public abstract void handle(HttpRequest p0, Callback p1);

    public static final class RequestError {
        public enum ErrorCode {
            REQUEST_FAILED,
            INVALID_REQUEST_PARAMETER,
            OPEN_CONNECTION_FAILED,
            ERROR_STATUS_CODE;

            /**
             * Holds the four constants in declaration order.
             */
            private static ErrorCode[] ALL_CODES;

            static {
                ALL_CODES = new ErrorCode[]{REQUEST_FAILED, INVALID_REQUEST_PARAMETER, OPEN_CONNECTION_FAILED, ERROR_STATUS_CODE};
            }

        }

        private ErrorCode code;
        private String message;

        /**
         * Gives, for example, Error { code: REQUEST_FAILED, message: timeout }; a null code throws
         * NullPointerException at name().
         */
        public final String toString() {
            StringBuilder s = new StringBuilder();
            s.append("Error { code: ").append(this.code.name()).append(", message: ").append(this.message).append(" }");
            return s.toString();
        }

        public RequestError(ErrorCode errorCode, String str) {
            this.code = errorCode;
            this.message = str;
        }
    }

    public static final class Response {
        public final int status;

        public Response(int i, InputStream inputStream) throws IOException {
            this.status = i;
            // A null stream leaves only the status set.
            if (inputStream != null) {
                OutputStream fixedLengthBosOut = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Copies in chunks of up to 1024 bytes until read returns -1, so a 2500-byte body
                // takes reads of 1024, 1024 and 452.
                while (true) {
                    int c = inputStream.read(buf);
                    if (c < 0) {
                        break;
                    }
                    fixedLengthBosOut.write(buf, 0, c);
                }
                fixedLengthBosOut.flush();
                byte[] fixedLengthData = ((ByteArrayOutputStream) fixedLengthBosOut).toByteArray();
                // Wraps the collected bytes in a memory stream and copies them again into a fresh
                // buffer; only this memory stream is closed, not the caller's.
                inputStream = new ByteArrayInputStream(fixedLengthData);
                fixedLengthBosOut = new ByteArrayOutputStream();
                buf = new byte[1024];
                while (true) {
                    int c = inputStream.read(buf);
                    if (c < 0) {
                        break;
                    }
                    fixedLengthBosOut.write(buf, 0, c);
                }
                fixedLengthBosOut.flush();
                inputStream.close();
                fixedLengthData = ((ByteArrayOutputStream) fixedLengthBosOut).toByteArray();
            }
        }
    }

    public interface Callback {
        void onResult(Outcome<Response, RequestError> p0);
    }
}
