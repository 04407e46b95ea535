/*
 * Reads a segment collection through a SizedSegmentStream and wraps the bytes, together with the
 * stream's length, in a ConstructedBitString. openStream keeps the stream it returns, and
 * getLength reports that stream's length, so openStream must be called before getLength.
 */
package app;

import java.io.IOException;
import java.io.InputStream;

public final class StreamingByteSource implements SizedByteSource
{
    private SegmentCollection segments;
    private SizedSegmentStream sizedSegmentStream;

    @Override
    public final DerElement encode() throws IOException {
        final SegmentCollection segments = this.segments;
        final SizedSegmentStream sizedSegmentStream = new SizedSegmentStream(segments);
        // length is read only after toByteArray has drained the stream; this stream is not stored,
        // so getLength is unaffected.
        return new ConstructedBitString(StreamUtils.toByteArray(sizedSegmentStream), sizedSegmentStream.length);
    }

    @Override
    public final int getLength() {
        // Throws NullPointerException if openStream has not been called yet.
        return this.sizedSegmentStream.length;
    }

    @Override
    public final DerElement encodeUnchecked() {
        try {
            final SegmentCollection segments = this.segments;
            final SizedSegmentStream sizedSegmentStream = new SizedSegmentStream(segments);
            return new ConstructedBitString(StreamUtils.toByteArray(sizedSegmentStream), sizedSegmentStream.length);
        }
        catch (IOException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("IOException converting stream to byte array: ");
            sb.append(ex.getMessage());
            throw new EncodingException(sb.toString(), ex);
        }
    }

    @Override
    public final InputStream openStream() throws IOException {
        return this.sizedSegmentStream = new SizedSegmentStream(this.segments);
    }

    StreamingByteSource(final SegmentCollection segments) {
        this.segments = segments;
    }
}
