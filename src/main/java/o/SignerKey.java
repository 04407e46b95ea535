/*
 * Marker interface tying the signer key types to java.security.Key, adding no members.
 */
package o;

import java.security.Key;

public interface SignerKey extends Key {
}
