package o;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the file code.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /** Closes the stream, if any, and ignores an error from close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
