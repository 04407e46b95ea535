/*
 * A primitive encodable value that holds a raw byte array under tag number 12. The static block
 * builds a factory that turns decoded primitive contents into a value through fromBytes. encode
 * and encodedLength write and size those same bytes with that tag.
 */
package o;

import java.io.IOException;
import java.util.Arrays;

public abstract class BytesValue extends EncodableValue {
    static {
        new UniversalTypeFactory(BytesValue.class, 12) {
            @Override
            final EncodableValue encodePrimitive(OctetValue writer) {
                return BytesValue.fromBytes(writer.contents);
            }
        };
    }
    /**
     * Always produces the DerBytesValue subclass.
     */
    static BytesValue fromBytes(final byte[] array) {
        return new DerBytesValue(array);
    }
    private byte[] bytes;

    BytesValue(final byte[] bytes, final boolean flag) {
        super();
        this.bytes = bytes;
    }

    @Override
    final boolean contentEquals(final EncodableValue encodableValue) {
        if (!(encodableValue instanceof BytesValue)) {
            return false;
        }
        final BytesValue value = (BytesValue)encodableValue;
        return Arrays.equals(this.bytes, value.bytes);
    }

    @Override
    final void encode(final EncodingOutputStream codedOutputStream, final boolean b) throws IOException {
        codedOutputStream.writeBytes(b, 12, this.bytes);
    }

    @Override
    public String toString() {
        return ByteStrings.toText(this.bytes);
    }

    @Override
    public final int hashCode() {
        return ByteArrays.hash(this.bytes);
    }

    @Override
    final int encodedLength(final boolean b) {
        return EncodingOutputStream.taggedLengthOf(b, this.bytes.length);
    }

    @Override
    final boolean isConstructed() {
        return false;
    }
}
