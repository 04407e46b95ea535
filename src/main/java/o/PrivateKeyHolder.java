/*
 * Holds a parsed NH private key. The attributes and the short-array key data sit in transient
 * fields, which the constructor fills from an EncodedKeyInfo and deserialization fills from the
 * PKCS#8 bytes that writeObject stores. Equality and hashing use copies of the key data only,
 * ignoring the attributes. getEncoded rebuilds the encoding on each call and returns null if
 * encoding throws IOException.
 */
package o;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public final class PrivateKeyHolder implements NewHopeKey {
   private static final long serialVersionUID = 1L;
   private transient KeyAttributes amount;
   private transient ShortArrayHolder keyInfo;

   public PrivateKeyHolder(EncodedKeyInfo info) throws IOException {
      this.amount = info.attributes;
      this.keyInfo = (ShortArrayHolder)KeyParser.parseKey(info);
   }

   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      stream.defaultReadObject();
      // Reads the byte array that writeObject wrote after the default fields and parses it the
      // same way the constructor does.
      EncodedKeyInfo info = EncodedKeyInfo.fromBytes((byte[])stream.readObject());
      this.amount = info.attributes;
      this.keyInfo = (ShortArrayHolder)KeyParser.parseKey(info);
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof PrivateKeyHolder)) {
         return false;
      } else {
         PrivateKeyHolder holder = (PrivateKeyHolder)other;
         return Arrays.equals(ArrayHelper.copyOf(this.keyInfo.data), ArrayHelper.copyOf(holder.keyInfo.data));
      }
   }

   @Override
   public final int hashCode() {
      return ArrayHelper.hashCodeOf(ArrayHelper.copyOf(this.keyInfo.data));
   }

   @Override
   public final String getFormat() {
      return "PKCS#8";
   }

   @Override
   public final byte[] getEncoded() {
      try {
         byte[] encoded = KeyInfoEncoder.createKeyInfo(this.keyInfo, this.amount).encode();
         return encoded;
      } catch (IOException e) {
         return null;
      }
   }

   @Override
   public final String getAlgorithm() {
      return "NH";
   }

   // The key is serialized as its PKCS#8 encoding.
   private void writeObject(ObjectOutputStream stream) throws IOException {
      stream.defaultWriteObject();
      stream.writeObject(this.getEncoded());
   }
}
