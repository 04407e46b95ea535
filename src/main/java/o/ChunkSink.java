/*
 * Closeable, flushable sink that accepts ByteBufferChunk writes paired with a long value and
 * exposes a ConsentString.
 */
package o;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface ChunkSink extends Closeable, Flushable
{
    ConsentString getConsent();
    
    void write(final ByteBufferChunk p0, final long p1) throws IOException;
    
    @Override
    void flush() throws IOException;
    
    @Override
    void close() throws IOException;
}
