/*
 * Serializable base for byte strings that expose a backing DataBuffer and their size.
 */
package o;

import java.io.Serializable;

public abstract class ByteStringBase implements Serializable {
    private static final long serialVersionUID = 2;

    public abstract DataBuffer getBuffer();

    public abstract int size();
}
