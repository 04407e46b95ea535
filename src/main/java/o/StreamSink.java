/*
 * Abstract, serializable output target whose subclasses supply either a character Writer or a byte
 * OutputStream.
 */
package o;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public abstract class StreamSink
  implements Serializable {
    public abstract Writer openWriter()
      throws IOException;

    public abstract OutputStream openOutputStream()
      throws IOException;
}
