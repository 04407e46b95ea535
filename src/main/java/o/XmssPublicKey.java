/*
 * Public key for "XMSS" in X.509 form. The constructor decodes a DerSource into XmssParams and
 * builds a tree from its tree field. Both fields are transient, so readObject repeats those two
 * steps on the bytes that writeObject stored from getEncoded. equals and hashCode compare the tree
 * and the parameter bytes.
 */
package o;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;
import java.util.Arrays;

public final class XmssPublicKey implements PublicKey {
    private static final long serialVersionUID = -5617456225328969766L;
    private transient XmssParams keySpec;
    private transient KeyTree publicKey;

    public XmssPublicKey(DerSource derInput) throws IOException {
        this.keySpec = (XmssParams) KeyDecoders.decode(derInput);
        this.publicKey = KeyTreeFactory.create(this.keySpec.tree);
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        this.keySpec = (XmssParams) KeyDecoders.decode(DerSource.fromBytes((byte[]) ois.readObject()));
        this.publicKey = KeyTreeFactory.create(this.keySpec.tree);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof XmssPublicKey)) {
            return false;
        }
        XmssPublicKey otherKey = (XmssPublicKey) other;
        // Encoding the parameters can throw IOException here, and any such failure makes the keys
        // unequal.
        try {
            KeyTreeBase keyTree = this.publicKey;
            KeyTree keyTree2 = otherKey.publicKey;
            // Trees must be identical or sameAs, then the parameter bytes must match exactly.
            if ((keyTree == keyTree2 || keyTree.sameAs(keyTree2)) && Arrays.equals(this.keySpec.toBytes(), otherKey.keySpec.toBytes())) {
                return true;
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public int hashCode() {
        try {
            // The hash is the tree hash plus 37 times the hash of the parameter bytes.
            return this.publicKey.hashCode() + (ByteArrayHasher.hash(this.keySpec.toBytes()) * 37);
        } catch (IOException e) {
            // When the parameters cannot be encoded, the hash is the tree's hash alone.
            return this.publicKey.hashCode();
        }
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
        return "XMSS";
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        oos.writeObject(getEncoded());
    }
}
