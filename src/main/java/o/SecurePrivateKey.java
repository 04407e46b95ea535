/*
 * Marker interface that adds no members to java.security.PrivateKey.
 */
package o;

import java.security.PrivateKey;

public interface SecurePrivateKey extends PrivateKey {
}
