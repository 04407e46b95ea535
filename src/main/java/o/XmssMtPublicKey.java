/*
 * Public key for "XMSSMT" in X.509 form. The constructor decodes a DerSource into
 * XmssMtPublicParams and builds a tree from its tree field. Both fields are transient: writeObject
 * stores getEncoded's bytes after the default fields, and readObject decodes them and rebuilds the
 * tree the same way the constructor does. equals and hashCode both use the tree and the parameter
 * bytes, so equal keys hash alike.
 */
package o;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;
import java.util.Arrays;

public final class XmssMtPublicKey implements PublicKey {
    private static final long serialVersionUID = 3230324130542413475L;
    private transient XmssMtPublicParams keySpec;
    private transient KeyTree publicKey;

    public XmssMtPublicKey(DerSource derInput) throws IOException {
        this.keySpec = (XmssMtPublicParams) KeyDecoders.decode(derInput);
        this.publicKey = KeyTreeFactory.create(this.keySpec.tree);
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        this.keySpec = (XmssMtPublicParams) KeyDecoders.decode(DerSource.fromBytes((byte[]) ois.readObject()));
        this.publicKey = KeyTreeFactory.create(this.keySpec.tree);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof XmssMtPublicKey)) {
            return false;
        }
        XmssMtPublicKey otherKey = (XmssMtPublicKey) other;
        KeyTreeBase keyTree = this.publicKey;
        KeyTree keyTree2 = otherKey.publicKey;
        // The trees must be identical or sameAs, and then the encoded parameters must match byte
        // for byte.
        if ((keyTree == keyTree2 || keyTree.sameAs(keyTree2)) && Arrays.equals(this.keySpec.toBytes(), otherKey.keySpec.toBytes())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is the tree hash plus 37 times the hash of the parameter bytes, the same two
        // parts equals compares.
        return this.publicKey.hashCode() + (ByteArrayHasher.hash(this.keySpec.toBytes()) * 37);
    }

    public String getFormat() {
        return "X.509";
    }

    public byte[] getEncoded() {
        try {
            return PublicKeyEncoder.encode(this.keySpec).toBytes();
        } catch (IOException e) {
            // Returns null when encoding throws.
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
}
