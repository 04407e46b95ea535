/*
 * Presents decoded key parameters as a java.security.PublicKey: it decodes an encoded key
 * structure on construction and re-encodes on demand. The parameters are transient, so
 * serialization writes the getEncoded bytes after the default fields, and readObject parses and
 * decodes them back into parameters.
 */
package o;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;
import java.util.Arrays;

public final class ParameterizedPublicKey implements PublicKey {
	private static final long serialVersionUID = 1;
	private transient KeyParameters keySpec;

	public ParameterizedPublicKey(EncodedKeyInfo keyInfo) throws IOException {
		this.keySpec = (KeyParameters) KeyDecoders.decode(keyInfo);
	}

	private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
		objectInputStream.defaultReadObject();
		this.keySpec = (KeyParameters) KeyDecoders.decode(EncodedKeyInfo.parse((byte[]) objectInputStream.readObject()));
	}

	/**
	 * Keys are equal when both their category and their key bytes match.
	 */
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof ParameterizedPublicKey) {
			ParameterizedPublicKey other = (ParameterizedPublicKey) obj;
			return this.keySpec.category == other.keySpec.category && Arrays.equals(ByteArrays.copy(this.keySpec.keyBytes), ByteArrays.copy(other.keySpec.keyBytes));
		}
		return false;
	}

	public final String getAlgorithm() {
		return AlgorithmNames.nameOf(this.keySpec.category);
	}

	/**
	 * Built from the same category and key bytes that equals compares, so equal keys hash alike.
	 */
	public final int hashCode() {
		return this.keySpec.category + (ByteArrays.hash(ByteArrays.copy(this.keySpec.keyBytes)) * 37);
	}

	public final String getFormat() {
		return "X.509";
	}

	/**
	 * Returns null when encoding throws.
	 */
	public final byte[] getEncoded() {
		try {
			return KeyEncoders.encode(this.keySpec).getEncoded();
		} catch (IOException e) {
			return null;
		}
	}

	private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
		objectOutputStream.defaultWriteObject();
		objectOutputStream.writeObject(getEncoded());
	}
}
