/*
 * Turns a key object and its algorithm id into DER bytes through DerSource. Any exception while
 * building or encoding yields null instead of propagating.
 */
package o;

public final class DerEncoder {
    private static byte[] encodeDer(DerSource derSource) {
        try {
            return derSource.encode("DER");
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] toDerBytes(KeyObject keyInfo, KeyAlgorithmId keyHolder) {
        try {
            return encodeDer(new DerSource(keyInfo, keyHolder));
        } catch (Exception e) {
            return null;
        }
    }
}
