/*
 * IOException subtype that carries only a message, so IOException handlers catch it.
 */
package o;

import java.io.IOException;

final class EncodeException extends IOException {
    public EncodeException(String message) {
        super(message);
    }
}
