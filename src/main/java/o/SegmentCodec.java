/*
 * Abstract codec base whose two implicit encode hooks throw by default, so a subclass fails on any
 * kind it does not override. checkType rejects values that are not instances of the codec's value
 * class.
 */
package o;

abstract class SegmentCodec extends TypedCodec {
    private TagSpec segments;

    EncodedValue encodeConstructed(ConstructedData data) {
        throw new IllegalStateException("unexpected implicit constructed encoding");
    }

    EncodedValue encodePrimitive(PrimitiveData data) {
        throw new IllegalStateException("unexpected implicit primitive encoding");
    }

    SegmentCodec(Class cls, int i) {
        super(cls);
        this.segments = new TagSpec(0, i);
    }

    final EncodedValue checkType(EncodedValue value) {
        // A null value fails isInstance and then throws NullPointerException at getClass(), not
        // IllegalStateException.
        if (!valueClass.isInstance(value)) {
            StringBuilder sb = new StringBuilder("unexpected object: ");
            sb.append(value.getClass().getName());
            throw new IllegalStateException(sb.toString());
        }
        return value;
    }
}
