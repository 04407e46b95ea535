/*
 * Holds two integers and five byte arrays and converts them to and from a seven-element ASN
 * sequence. getAsnValue writes width, height, payload, header, extra, signature and footer in that
 * order, and the AsnSequence constructor reads them back by the same indices 0 to 6, so the two
 * must always change together.
 */
package o;

public final class AsnRecord extends AsnValue {
    public int height;
    public byte[] payload;
    public byte[] footer;
    public byte[] signature;
    public byte[] extra;
    public byte[] header;
    public int width;

    @Override
    public final AsnPrimitive getAsnValue() {
        AsnSequenceBuilder builder = new AsnSequenceBuilder();
        builder.add(new AsnInteger(this.width));
        builder.add(new AsnInteger(this.height));
        builder.add(new AsnOctetString(this.payload));
        builder.add(new AsnOctetString(this.header));
        builder.add(new AsnOctetString(this.extra));
        builder.add(new AsnOctetString(this.signature));
        builder.add(new AsnOctetString(this.footer));
        return new AsnSequenceImpl(builder);
    }

    /**
     * Only payload goes through ByteUtils.copyOf; header, footer, extra and signature are taken
     * straight from each source's getBytes.
     */
    public AsnRecord(int width, int height, PayloadSource payload, HeaderSource header, ExtraSource extra, ExtraSource signature, FooterSource footer) {
        this.width = width;
        this.height = height;
        this.payload = ByteUtils.copyOf(payload.bytes);
        this.header = header.getBytes();
        this.footer = footer.getBytes();
        this.extra = extra.getBytes();
        this.signature = signature.getBytes();
    }

    /**
     * Assumes elements 0 and 1 are AsnInteger and 2 to 6 are AsnField; any other shape throws
     * ClassCastException.
     */
    public AsnRecord(AsnSequence asnSequence) {
        this.width = ((AsnInteger) asnSequence.getElement(0)).getValue();
        this.height = ((AsnInteger) asnSequence.getElement(1)).getValue();
        this.payload = ((AsnField) asnSequence.getElement(2)).value;
        this.header = ((AsnField) asnSequence.getElement(3)).value;
        this.extra = ((AsnField) asnSequence.getElement(4)).value;
        this.signature = ((AsnField) asnSequence.getElement(5)).value;
        this.footer = ((AsnField) asnSequence.getElement(6)).value;
    }
}
