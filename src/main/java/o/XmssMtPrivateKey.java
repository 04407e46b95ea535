/*
 * Private key for "XMSSMT" in PKCS#8 form. initFrom fills it from an EncodedKey with the key type,
 * a tree taken from the algorithm id, and the parsed private parameters. All three fields are
 * transient: writeObject appends getEncoded's bytes after the default fields, and readObject sends
 * them back through EncodedKey.parse and initFrom, so encoding and parsing must round-trip. equals
 * and hashCode both rest on the tree and the parameter bytes, so equal keys hash alike.
 */
package o;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;
import java.util.Arrays;

public final class XmssMtPrivateKey implements PrivateKey, XmssMtKey {
    private static final long serialVersionUID = 7682140473044521395L;
    private transient KeyParameters keyType;
    private transient XmssMtParams keyParams;
    private transient KeyTree publicKey;

    public XmssMtPrivateKey(EncodedKey encoded) throws IOException {
        initFrom(encoded);
    }

    private void initFrom(EncodedKey encoded) throws IOException {
        KeyExpirationHolder keyId;
        this.keyType = encoded.keyType;
        KeyAlgorithmId keyId2 = encoded.keyData.keyAlgorithm;
        // An id that is already a KeyExpirationHolder is reused, and any other non-null id is
        // converted and wrapped first.
        if (keyId2 instanceof KeyExpirationHolder) {
            keyId = (KeyExpirationHolder) keyId2;
        } else if (keyId2 != null) {
            keyId = new KeyExpirationHolder(KeyConverter.convert(keyId2));
        } else {
            keyId = null;
        }
        this.publicKey = keyId.key.tree;
        this.keyParams = (XmssMtParams) KeyParser.parseKey(encoded);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof XmssMtPrivateKey)) {
            return false;
        }
        XmssMtPrivateKey otherKey = (XmssMtPrivateKey) other;
        KeyTreeBase keyTree = this.publicKey;
        KeyTree keyTree2 = otherKey.publicKey;
        // Trees match by identity or sameAs, then the parameters must match byte for byte.
        if ((keyTree == keyTree2 || keyTree.sameAs(keyTree2)) && Arrays.equals(this.keyParams.toBytes(), otherKey.keyParams.toBytes())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is the tree hash plus 37 times the hash of the parameter bytes.
        return this.publicKey.hashCode() + (ByteArrayHasher.hash(this.keyParams.toBytes()) * 37);
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        try {
            return PrivateKeyEncoder.encode(this.keyParams, this.keyType).toBytes();
        } catch (IOException e) {
            return null;
        }
    }

    public String getAlgorithm() {
        return "XMSSMT";
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        oos.writeObject(getEncoded());
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        initFrom(EncodedKey.parse((byte[]) ois.readObject()));
    }
}
