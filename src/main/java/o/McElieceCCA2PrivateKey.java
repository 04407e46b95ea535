/*
 * McEliece-CCA2 private key backed by a McElieceParameters object. Equality and the hash code both
 * use m, t, the Goppa polynomial, the permutation and the two matrices, so equal keys hash alike.
 * getEncoded wraps key values in a DER structure.
 */
package o;

import java.io.IOException;
import java.security.PrivateKey;

public final class McElieceCCA2PrivateKey implements PrivateKey {
    private static final long serialVersionUID = 1;
    private McElieceParameters params;

    public final boolean equals(Object other) {
        if (other != null && (other instanceof McElieceCCA2PrivateKey)) {
            McElieceCCA2PrivateKey mcElieceCCA2PrivateKey = (McElieceCCA2PrivateKey) other;
            return this.params.m == mcElieceCCA2PrivateKey.params.m && this.params.t == mcElieceCCA2PrivateKey.params.t && this.params.goppaPolynomial.equals(mcElieceCCA2PrivateKey.params.goppaPolynomial) && this.params.permutation.equals(mcElieceCCA2PrivateKey.params.permutation) && this.params.sqrtMatrix.equals(mcElieceCCA2PrivateKey.params.sqrtMatrix) && this.params.syndromeMatrix.equals(mcElieceCCA2PrivateKey.params.syndromeMatrix);
        }
        return false;
    }

    public final String getAlgorithm() {
        return "McEliece-CCA2";
    }

    public final String getFormat() {
        return "PKCS#8";
    }

    public final byte[] getEncoded() {
        try {
            // The encoding takes m, t, the polynomial, the permutation, the square-root matrix and
            // the encoded raw parameters.
            AsnBlock asnBlock = new AsnBlock(this.params.m, this.params.t, this.params.goppaPolynomial, this.params.permutation, this.params.sqrtMatrix, AsnEncoder.encode(this.params.rawParams));
            AlgorithmId algorithmId = new AlgorithmId(Asn1Tags.SEQUENCE);
            return new DerElement(algorithmId, asnBlock).toBytes();
        } catch (IOException e) {
            // When encoding fails, callers get null rather than an exception.
            return null;
        }
    }

    public final int hashCode() {
        // Example with t 2 and m 3: 2*37 + 3 = 77 starts the chain, and each further field is
        // added after multiplying by 37.
        return ((((((((this.params.t * 37) + this.params.m) * 37) + this.params.goppaPolynomial.hashCode()) * 37) + this.params.permutation.hashCode()) * 37 + this.params.sqrtMatrix.hashCode()) * 37) + this.params.syndromeMatrix.hashCode();
    }

    public McElieceCCA2PrivateKey(McElieceParameters mcElieceParameters) {
        this.params = mcElieceParameters;
    }
}
