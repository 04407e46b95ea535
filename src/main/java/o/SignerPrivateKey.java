/*
 * Marker combining PrivateKeyBase with java.security.PrivateKey; it declares no members.
 */
package o;

import java.security.PrivateKey;

public interface SignerPrivateKey extends PrivateKeyBase, PrivateKey {
}
