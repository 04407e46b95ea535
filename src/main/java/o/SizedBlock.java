/*
 * Serializes a node by taking the bytes the base class produces and writing three ints into them
 * at offsets 16, 20 and 24. These are a type code that is always 0, then the length and count
 * copied from the Builder, both 0 unless set.
 */
package o;

/**
 * 親のバイト列の 16, 20, 24 バイト目に 3 つの値を書き込むノード
 */
final class SizedBlock extends RawNode {
    private final int typeCode;
    final int length;
    final int count;

    private SizedBlock(Builder builder) {
        super(builder);
        typeCode = 0;
        length = builder.length;
        count = builder.count;
    }

    @Override
    protected byte[] toBytes() {
        byte[] out = super.toBytes();
        BytePacker.putInt(typeCode, out, 16);
        BytePacker.putInt(length, out, 20);
        BytePacker.putInt(count, out, 24);
        return out;
    }

    SizedBlock(Builder builder, byte marker) {
        this(builder);
    }


    protected static final class Builder extends RawNode.BaseBuilder {
        int length = 0;
        int count = 0;
        protected Builder() {
            super(2);
        }

        @Override
        protected RawNode.BaseBuilder self() {
            return this;
        }
    }
}
