/*
 * Base class for objects encoded through an ASN.1 primitive: a subclass supplies getAsnValue, and
 * equality, hashing and byte encoding all derive from that one value. readBytes writes it with
 * AsnOutputStream, while encodeWithFormat uses DerOutputStream for "DER", DlOutputStream for "DL"
 * and AsnOutputStream for any other string.
 */
package o;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class EncodableObject
    implements AsnEncodable, DerEncodable
{
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any AsnEncodable can compare equal, not only subclasses, as long as asnEquals accepts
        // the two primitives.
        if (!(other instanceof AsnEncodable)) {
            return false;
        }
        AsnEncodable o = (AsnEncodable) other;
        AsnPrimitive that = this.getAsnValue();
        AsnPrimitive thatObj = o.getAsnValue();
        return (that == thatObj) || (that.asnEquals(thatObj));
    }

    @Override
    public final byte[] readBytes() throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        AsnPrimitive that = this.getAsnValue();
        AsnOutputStream asnOut = new AsnOutputStream(bOut);
        asnOut.writeElement(that);
        return bOut.toByteArray();
    }

    public final byte[] encodeWithFormat(String format) throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        AsnPrimitive that = this.getAsnValue();
        (format.equals("DER") ? new DerOutputStream(bOut)
                : format.equals("DL") ? new DlOutputStream(bOut) : new AsnOutputStream(bOut)).writeElement(that);
        return bOut.toByteArray();
    }

    @Override
    public int hashCode() {
        return this.getAsnValue().hashCode();
    }

    /**
     * @return the primitive representation of this object, used for equality testing
     */
    @Override
    abstract public AsnPrimitive getAsnValue();
}
