package o;

import java.security.PrivateKey;

/**
 * A {@link SymmetricKey} that is also a {@link java.security.PrivateKey}.
 */
public interface PrivateSymmetricKey extends SymmetricKey, PrivateKey {
}
