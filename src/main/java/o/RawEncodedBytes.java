/*
 * An EncodedBytes over the given bytes, created with the base constructor's flag set to false.
 */
package o;

public final class RawEncodedBytes extends EncodedBytes {
   RawEncodedBytes(byte[] bytes) {
      super(bytes, false);
   }
}
