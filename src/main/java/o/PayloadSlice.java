/*
 * Describes a range, offset plus count, over a payload; the constructor builds a fresh Payload and
 * assigns it the source's charset, byte and text fields, which stay the same references.
 */
package o;

/**
 * Keeps its own copy of the given {@link Payload}.
 */
public class PayloadSlice extends PayloadBase {
    public int count;
    public int offset;
    public Payload payload;

    public PayloadSlice(int length, int offset, Payload payload, String id) {
        super(false, id);
        this.count = length;
        this.offset = offset;
        this.payload = new Payload();
        this.payload._charset = payload._charset;
        this.payload._payloadAsBytes = payload._payloadAsBytes;
        this.payload._payloadAsText = payload._payloadAsText;
    }
}
