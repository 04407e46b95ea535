/*
 * Key factory backend for McEliece keys. It decodes PKCS#8 bytes through the ASN.1 reader into
 * McElieceAsn1PrivateKey, decodes X.509 bytes through PublicKeyParams into McEliecePublicKey, and
 * turns those two key classes back into matching encoded specs built from getEncoded. A parse
 * failure is rethrown as InvalidKeySpecException wrapping the cause, and other spec or key types
 * are rejected.
 */
package o;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class McElieceKeyFactory
extends KeyFactorySpi {
    @Override
    public final PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof PKCS8EncodedKeySpec) {
            byte[] encoded = ((PKCS8EncodedKeySpec)keySpec).getEncoded();
            try {
                // An exception from decoding or from the key constructor, runtime ones included,
                // lands in the catch below, so callers see only InvalidKeySpecException.
                Asn1Sequence asn1Sequence = Asn1Sequence.parse(Asn1Reader.decode(encoded));
                return new McElieceAsn1PrivateKey(asn1Sequence);
            }
            catch (Exception exception) {
                throw new InvalidKeySpecException(exception.toString(), exception);
            }
        }
        // A null keySpec fails the instanceof test and then throws NullPointerException here from
        // getClass.
        throw new InvalidKeySpecException("unsupported key specification: " + keySpec.getClass() + ".");
    }

    @Override
    public final PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof X509EncodedKeySpec) {
            byte[] encoded = ((X509EncodedKeySpec)keySpec).getEncoded();
            try {
                PublicKeyParams publicKeyParams = PublicKeyParams.parse(encoded);
                return new McEliecePublicKey(publicKeyParams);
            }
            catch (Exception exception) {
                throw new InvalidKeySpecException(exception.toString(), exception);
            }
        }
        // Unlike the private path, this message uses the spec's toString rather than its class.
        throw new InvalidKeySpecException("unknown key specification: " + keySpec + ".");
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class clazz) throws InvalidKeySpecException {
        if (key instanceof McElieceAsn1PrivateKey) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(clazz)) {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        } else {
            if (!(key instanceof McEliecePublicKey)) {
                throw new InvalidKeySpecException("unsupported key type: " + key.getClass() + ".");
            }
            if (X509EncodedKeySpec.class.isAssignableFrom(clazz)) {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        }
        throw new InvalidKeySpecException("unknown key specification: " + clazz + ".");
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Only this factory's two key classes are accepted, and the same object is returned
        // unchanged. Foreign keys are not converted.
        if (key instanceof McElieceAsn1PrivateKey || key instanceof McEliecePublicKey) {
            return key;
        }
        throw new InvalidKeyException("unsupported key type");
    }
}
