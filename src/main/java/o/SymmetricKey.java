/*
 * A java.security.Key subtype that declares no members of its own.
 */
package o;

import java.security.Key;

public interface SymmetricKey extends Key { }
