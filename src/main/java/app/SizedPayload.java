/*
 * Holds a width, height, three byte blocks and optional extras, and converts them to and from an
 * ASN.1 DER sequence. One constructor builds the payload from header, body and footer objects. The
 * other reads the sequence fields back by fixed position, and `getAsnValue` writes them in the
 * same order.
 */
package app;

public final class SizedPayload extends AsnEncodable {
    public int height;
    public int width;
    public byte[] headerBytes;
    public byte[] bodyBytes;
    public byte[] footerBytes;
    public PayloadExtras extras;

    public SizedPayload(int width, int height, PayloadHeader headerObj, PayloadBody bodyObj, PayloadFooter footerObj, PayloadExtras extras) {
        this.width = width;
        this.height = height;
        // The header's raw data is copied, while body and footer are stored as their encoded
        // bytes.
        headerBytes = ByteArrays.copy(headerObj.data);
        bodyBytes = bodyObj.getEncoded();
        footerBytes = footerObj.getEncoded();
        this.extras = extras;
    }

    /**
     * Expects the elements in order: width, height, header, body, footer, extras; a different
     * layout fails on the casts.
     */
    public SizedPayload(AsnSequence sequence) {
        this.width = ((AsnInteger) sequence.elementAt(0)).intValue();
        this.height = ((AsnInteger) sequence.elementAt(1)).intValue();
        this.headerBytes = ((AsnOctetString) sequence.elementAt(2)).bytes;
        this.bodyBytes = ((AsnOctetString) sequence.elementAt(3)).bytes;
        this.footerBytes = ((AsnOctetString) sequence.elementAt(4)).bytes;

        AsnElement element = sequence.elementAt(5);
        // Extras already decoded are reused, another element is converted from a sequence, and an
        // absent one stays null.
        if (element instanceof PayloadExtras) {
            this.extras = (PayloadExtras) element;
        } else {
            this.extras = (element == null ? null : new PayloadExtras(AsnSequence.toSequence(element)));
        }
    }

    @Override
    public final AsnPrimitive getAsnValue() {
        AsnVector asnEncoder = new AsnVector();

        asnEncoder.add(new AsnInteger(width));
        asnEncoder.add(new AsnInteger(height));
        asnEncoder.add(new DerOctetString(headerBytes));
        asnEncoder.add(new DerOctetString(bodyBytes));
        asnEncoder.add(new DerOctetString(footerBytes));
        // Extras are added last, matching position 5 read by the parsing constructor.
        asnEncoder.add(extras);

        return new DerSequence(asnEncoder);
    }
}
