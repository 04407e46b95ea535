/*
 * Exposes a segment collection as a stream, or reads it whole into a ConstructedOctetString. Each
 * call opens a new SegmentInputStream over the same segments, so each encoding reads all the data
 * again.
 */
package app;

import java.io.IOException;
import java.io.InputStream;

public final class RawByteSource implements ByteSource
{
    private SegmentCollection segments;

    @Override
    public final DerElement encode() throws IOException {
        final SegmentCollection segments = this.segments;
        return new ConstructedOctetString(StreamUtils.toByteArray(new SegmentInputStream(segments)));
    }

    /**
     * Gives the same result as encode, but an IOException is turned into an EncodingException that
     * carries the original message and cause.
     */
    @Override
    public final DerElement encodeUnchecked() {
        try {
            final SegmentCollection segments = this.segments;
            return new ConstructedOctetString(StreamUtils.toByteArray(new SegmentInputStream(segments)));
        }
        catch (IOException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("IOException converting stream to byte array: ");
            sb.append(ex.getMessage());
            throw new EncodingException(sb.toString(), ex);
        }
    }

    @Override
    public final InputStream openStream() {
        return new SegmentInputStream(this.segments);
    }

    RawByteSource(final SegmentCollection segments) {
        this.segments = segments;
    }
}
