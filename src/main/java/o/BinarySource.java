/*
 * Supplies its whole content as one byte array per call, and the read may fail with IOException.
 */
package o;

import java.io.IOException;

public interface BinarySource
{
    byte[] readBytes() throws IOException;
}
