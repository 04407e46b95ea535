/*
 * Marker combining SymmetricKey with java.security.PublicKey; it declares no members.
 */
package o;

import java.security.PublicKey;

public interface SignerPublicKey extends SymmetricKey, PublicKey {
}
