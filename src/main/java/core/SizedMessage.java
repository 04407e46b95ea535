/*
 * Encodes a set of elements as an optional 0x31 header, a length prefix, then each element written
 * through a nested writer. The summed element size is cached, so it is computed at most once per
 * instance. On a first encoding with at most 16 elements, each element is resolved once and reused
 * for both sizing and writing.
 */
package core;

import java.io.IOException;

public final class SizedMessage extends EncodedSet
{
    /**
     * -1 marks the size as not yet computed; any cached value is reused, so elements must not
     * change after the first size query or encoding.
     */
    private int cachedSize = -1;

    SizedMessage(final boolean b, final Encodable[] array) {
        super(b, array);
    }

    public SizedMessage(final EncodableList list) {
        super(list);
    }

    public SizedMessage() {
    }

    @Override
    final EncodedValue getSelf() {
        return this;
    }

    @Override
    final void encode(final EncodingWriter writer, final boolean b) throws IOException {
        if (b) {
            // header byte 0x31
            writer.out.write(49);
        }
        final EncodingWriter nested = writer.newWriter();
        final Encodable[] elements = super.elements;
        final int length = elements.length;
        // Once a size is cached, or with more than 16 elements, elements are resolved again while
        // writing instead of being held in a temporary array.
        if (this.cachedSize >= 0 || length > 16) {
            writer.writeLength(this.computeSize());
            for (int i = 0; i < length; ++i) {
                nested.writeElement(elements[i].toValue());
            }
        }
        else {
            // small sets: resolve each element once and cache the total size
            final EncodedValue[] array = new EncodedValue[length];
            int cachedSize = 0;
            for (int j = 0; j < length; ++j) {
                array[j] = elements[j].toValue().getSelf();
                // Passing true counts each element's own tag and length in the total.
                cachedSize += array[j].getSerializedSize(true);
            }
            this.cachedSize = cachedSize;
            writer.writeLength(cachedSize);
            for (int k = 0; k < length; ++k) {
                nested.writeElement(array[k]);
            }
        }
    }

    @Override
    final int getSerializedSize(final boolean b) throws IOException {
        // Goes through computeSize, so the content size is cached from the first call onward.
        return EncodingWriter.taggedLengthOf(b, this.computeSize());
    }

    private int computeSize() throws IOException {
        if (this.cachedSize < 0) {
            int n = 0;
            for (int length = super.elements.length, i = 0; i < length; ++i) {
                n += super.elements[i].toValue().getSelf().getSerializedSize(true);
            }
            this.cachedSize = n;
        }
        return this.cachedSize;
    }
}
