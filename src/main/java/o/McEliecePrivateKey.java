/*
 * Private McEliece key that wraps a KeyParams. Its fields drive equality and hashing, and they are
 * packed into a KeyPayload inside an Asn1Sequence to produce the PKCS#8 encoding.
 */
package o;

import java.io.IOException;
import java.security.PrivateKey;

public final class McEliecePrivateKey
implements KeyEncodable,
PrivateKey {
    private static final long serialVersionUID = 1L;
    private KeyParams params;

    public McEliecePrivateKey(KeyParams keyParams) {
        this.params = keyParams;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof McEliecePrivateKey)) {
            return false;
        }
        McEliecePrivateKey mcEliecePrivateKey = (McEliecePrivateKey)object;
        // header and signature are compared with == as ints, and the other five fields with
        // equals, which needs them to be non-null. hashCode uses the same seven fields, so equal
        // keys hash alike.
        if (this.params.header == mcEliecePrivateKey.params.header && this.params.signature == mcEliecePrivateKey.params.signature && this.params.extra.equals(mcEliecePrivateKey.params.extra) && this.params.footer.equals(mcEliecePrivateKey.params.footer) && this.params.checksum.equals(mcEliecePrivateKey.params.checksum) && this.params.payload.equals(mcEliecePrivateKey.params.payload) && this.params.width.equals(mcEliecePrivateKey.params.width)) {
            return true;
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return "McEliece";
    }

    @Override
    public final byte[] getEncoded() {
        // The argument order here differs from the order in equals: payload and width come before
        // checksum.
        KeyPayload keyPayload = new KeyPayload(this.params.header, this.params.signature, this.params.extra, this.params.footer, this.params.payload, this.params.width, this.params.checksum);
        try {
            byte[] encoded = new Asn1Sequence(new Asn1Options(Asn1Defaults.INSTANCE), keyPayload).encode();
            return encoded;
        }
        catch (IOException e) {
            // An IOException during encoding yields null rather than an exception, so callers of
            // getEncoded must handle null.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 37 and adds the next field, starting from
        // signature. For example, signature 1 and header 2 give 39 after the first step. The int
        // arithmetic wraps on overflow.
        return (((((this.params.signature * 37 + this.params.header) * 37 + this.params.extra.hashCode()) * 37 + this.params.footer.hashCode()) * 37 + this.params.payload.hashCode()) * 37 + this.params.width.hashCode()) * 37 + this.params.checksum.hashCode();
    }
}
