/*
 * Adds no members to java.security.Key; every implementation is also a Key.
 */
package o;

import java.security.Key;

public interface CryptoKey extends Key {
}
