/*
 * Turns a decoded private-key structure into a parameter object for one key family, chosen by the
 * algorithm identifier in the key info. parseKey tries the families in a fixed order and returns
 * from the first that matches: identifiers under the ROOT arc, then named, short, level, tree,
 * multi-tree and polynomial keys. Every branch parses the private key's octet value as an encoded
 * value, then reads it as raw bytes or as a family-specific field sequence. The tree branches also
 * copy each key component and restore serialized traversal state.
 */
package o;

import java.io.IOException;
import java.util.Map;

public final class KeyParser {
    // Reads each pair of bytes as a little-endian short
    private static short[] toShorts(byte[] bArr) {
        // Halving rounds down, so a 5-byte array yields 2 shorts and its last byte is ignored.
        short[] sArr = new short[(bArr.length / 2)];
        for (int i = 0; i != sArr.length; i++) {
            // Masking with 255 stops sign extension of the bytes; {0x34, 0x12} gives 0x1234.
            sArr[i] = (short) (((bArr[(i * 2) + 1] & 255) << 8) | (bArr[i * 2] & 255));
        }
        return sArr;
    }

    /**
     * Each family test compares the identifier by reference first, then by matches, so an equal
     * instance or an equivalent identifier selects the branch. A match in an earlier branch stops
     * all later tests.
     */
    public static KeyParams parseKey(KeyInfo keyInfo) throws IOException {
        Oid oid = keyInfo.algorithm.oid;
        String oidText = oid.text;
        String rootText = KeyOids.ROOT.text;
        // Any identifier lying under the root arc
        if (oidText.length() > rootText.length() && oidText.charAt(rootText.length()) == '.' && oidText.startsWith(rootText)) {
            OctetData keyData = OctetData.from((Object) EncodedValue.parse(keyInfo.privateKey.value));
            // The parameter code comes from the full algorithm identifier, not just the root, and
            // is paired with the raw key octets.
            int code = KeyUtils.parameterCode(keyInfo.algorithm);
            return new CodedKeyParams(code, keyData.bytes);
        }
        if (oid == KeyOids.NAMED_KEY || oid.matches(KeyOids.NAMED_KEY)) {
            byte[] keyBytes = OctetData.from((Object) EncodedValue.parse(keyInfo.privateKey.value)).bytes;
            AlgorithmParams parameters = keyInfo.algorithm.parameters;
            // Parameters already of the spec type are used as is, any other non-null value is
            // rebuilt from its element sequence, and absent parameters hand null to paramsName.
            FunctionParamsSpec spec = null;
            if (parameters instanceof FunctionParamsSpec) {
                spec = (FunctionParamsSpec) parameters;
            } else if (parameters != null) {
                spec = new FunctionParamsSpec(ElementSequence.of(parameters));
            }
            return new NamedKeyParams(keyBytes, KeyUtils.paramsName(spec));
        }
        if (oid == KeyOids.SHORT_KEY || oid.matches(KeyOids.SHORT_KEY)) {
            // The key octets are reread as little-endian 16-bit values through toShorts.
            short[] shorts = toShorts(OctetData.from((Object) EncodedValue.parse(keyInfo.privateKey.value)).bytes);
            return new ShortKeyParams(shorts);
        }
        if (oid == LevelKeyOids.LEVEL_KEY || oid.matches(LevelKeyOids.LEVEL_KEY)) {
            byte[] keyBytes = OctetData.from((Object) EncodedValue.parse(keyInfo.privateKey.value)).bytes;
            AttachedData attached = keyInfo.attached;
            // The first four bytes hold the level count and are skipped below
            if (BytePack.readInt(keyBytes, 0) == 1) {
                // With attached public data, both the key bytes and the public bytes lose their
                // four-byte prefix before single-level parsing.
                if (attached != null) {
                    byte[] attachedBytes = attached.getBytes();
                    int c = ByteArrays.rangeLength(4, keyBytes.length);
                    byte[] bArr2 = new byte[c];
                    // The copy is capped at length - 4 bytes from offset 4, so a 20-byte key
                    // copies at most 16 bytes.
                    System.arraycopy(keyBytes, 4, bArr2, 0, Math.min(keyBytes.length - 4, c));
                    int c2 = ByteArrays.rangeLength(4, attachedBytes.length);
                    byte[] bArr3 = new byte[c2];
                    System.arraycopy(attachedBytes, 4, bArr3, 0, Math.min(attachedBytes.length - 4, c2));
                    return SingleLevelKeys.parseWithPublic(bArr2, bArr3);
                }
                int c3 = ByteArrays.rangeLength(4, keyBytes.length);
                byte[] bArr4 = new byte[c3];
                System.arraycopy(keyBytes, 4, bArr4, 0, Math.min(keyBytes.length - 4, c3));
                return SingleLevelKeys.parse(bArr4);
            } else if (attached != null) {
                byte[] attachedBytes = attached.getBytes();
                int c4 = ByteArrays.rangeLength(4, keyBytes.length);
                byte[] bArr5 = new byte[c4];
                System.arraycopy(keyBytes, 4, bArr5, 0, Math.min(keyBytes.length - 4, c4));
                // In the multi-level case only the private bytes lose their prefix; the attached
                // public bytes are passed whole.
                return MultiLevelKeys.parseWithPublic(bArr5, attachedBytes);
            } else {
                int c5 = ByteArrays.rangeLength(4, keyBytes.length);
                byte[] bArr6 = new byte[c5];
                System.arraycopy(keyBytes, 4, bArr6, 0, Math.min(keyBytes.length - 4, c5));
                return MultiLevelKeys.parse(bArr6);
            }
        }
        if (oid == KeyOids.TREE_KEY || oid.matches(KeyOids.TREE_KEY)) {
            // Parameters are taken as a TreeKeyParamsSpec directly or rebuilt from their element
            // sequence.
            AlgorithmParams parameters = keyInfo.algorithm.parameters;
            TreeKeyParamsSpec spec;
            if (parameters instanceof TreeKeyParamsSpec) {
                spec = (TreeKeyParamsSpec) parameters;
            } else if (parameters != null) {
                spec = new TreeKeyParamsSpec(ElementSequence.of(parameters));
            } else {
                spec = null;
            }
            // This function identifier both builds the tree parameters and rebinds any
            // deserialized state.
            Oid functionOid = spec.function.oid;
            TreeKeyData keyData = null;
            // The private octets hold a field sequence read as index, seeds, PRF secret, root,
            // version, maximum index and optional serialized state.
            EncodedValue encoded = EncodedValue.parse(keyInfo.privateKey.value);
            if (encoded != null) {
                keyData = new TreeKeyData(ElementSequence.of(encoded));
            }
            try {
                // Tree height from the spec and the function resolved from its identifier form the
                // builder's parameters.
                TreeParams params = new TreeParams(spec.height, KeyUtils.resolveFunction(functionOid));
                TreeKeyParams.Builder builder = new TreeKeyParams.Builder(params);
                builder.index = keyData.index;
                // The builder gets its own copies of the key material
                byte[] secretSeed = ByteArrays.cloneBytes(keyData.secretSeed);
                // A null component is rejected with NullPointerException("in == null") instead of
                // being stored in the builder.
                if (secretSeed == null) {
                    throw new NullPointerException("in == null");
                }
                byte[] secretSeedCopy = new byte[secretSeed.length];
                System.arraycopy(secretSeed, 0, secretSeedCopy, 0, secretSeed.length);
                builder.secretSeed = secretSeedCopy;
                byte[] secretPrf = ByteArrays.cloneBytes(keyData.secretPrf);
                if (secretPrf == null) {
                    throw new NullPointerException("in == null");
                }
                byte[] secretPrfCopy = new byte[secretPrf.length];
                System.arraycopy(secretPrf, 0, secretPrfCopy, 0, secretPrf.length);
                builder.secretPrf = secretPrfCopy;
                byte[] publicSeed = ByteArrays.cloneBytes(keyData.publicSeed);
                if (publicSeed == null) {
                    throw new NullPointerException("in == null");
                }
                byte[] publicSeedCopy = new byte[publicSeed.length];
                System.arraycopy(publicSeed, 0, publicSeedCopy, 0, publicSeed.length);
                builder.publicSeed = publicSeedCopy;
                byte[] root = ByteArrays.cloneBytes(keyData.root);
                if (root == null) {
                    throw new NullPointerException("in == null");
                }
                byte[] rootCopy = new byte[root.length];
                System.arraycopy(root, 0, rootCopy, 0, root.length);
                builder.root = rootCopy;
                // Only a nonzero version carries a maximum index; version 0 data leaves
                // builder.maxIndex untouched.
                if (keyData.version != 0) {
                    builder.maxIndex = keyData.maxIndex;
                }
                // Serialized state is optional; when present it is deserialized as TreeState and
                // wrapped again with the function identifier.
                if (ByteArrays.cloneBytes(keyData.stateData) != null) {
                    TreeState state = (TreeState) ObjectStreams.deserialize(ByteArrays.cloneBytes(keyData.stateData), TreeState.class);
                    builder.state = new TreeState(state, functionOid);
                }
                return new TreeKeyParams(builder, (byte) 0);
            } catch (ClassNotFoundException e) {
                throw new IOException("ClassNotFoundException processing BDS state: " + e.getMessage());
            }
        }
        // Follows the tree branch, except the spec also supplies a layer count and the state is a
        // map of per-tree states.
        if (oid == ExtraKeyOids.MULTI_TREE_KEY || oid.matches(ExtraKeyOids.MULTI_TREE_KEY)) {
            AlgorithmParams parameters = keyInfo.algorithm.parameters;
            MultiTreeKeyParamsSpec spec;
            if (parameters instanceof MultiTreeKeyParamsSpec) {
                spec = (MultiTreeKeyParamsSpec) parameters;
            } else if (parameters != null) {
                spec = new MultiTreeKeyParamsSpec(ElementSequence.of(parameters));
            } else {
                spec = null;
            }
            Oid functionOid = spec.function.oid;
            try {
                MultiTreeKeyData keyData = null;
                EncodedValue encoded = EncodedValue.parse(keyInfo.privateKey.value);
                if (encoded != null) {
                    keyData = new MultiTreeKeyData(ElementSequence.of(encoded));
                }
                MultiTreeParams params = new MultiTreeParams(spec.height, spec.layers, KeyUtils.resolveFunction(functionOid));
                MultiTreeKeyParams.Builder builder = new MultiTreeKeyParams.Builder(params);
                builder.index = keyData.index;
                // The builder gets its own copies of the key material
                byte[] secretSeed = ByteArrays.cloneBytes(keyData.secretSeed);
                if (secretSeed == null) {
                    throw new NullPointerException("in == null");
                }
                byte[] secretSeedCopy = new byte[secretSeed.length];
                System.arraycopy(secretSeed, 0, secretSeedCopy, 0, secretSeed.length);
                builder.secretSeed = secretSeedCopy;
                byte[] secretPrf = ByteArrays.cloneBytes(keyData.secretPrf);
                if (secretPrf == null) {
                    throw new NullPointerException("in == null");
                }
                byte[] secretPrfCopy = new byte[secretPrf.length];
                System.arraycopy(secretPrf, 0, secretPrfCopy, 0, secretPrf.length);
                builder.secretPrf = secretPrfCopy;
                byte[] publicSeed = ByteArrays.cloneBytes(keyData.publicSeed);
                if (publicSeed == null) {
                    throw new NullPointerException("in == null");
                }
                byte[] publicSeedCopy = new byte[publicSeed.length];
                System.arraycopy(publicSeed, 0, publicSeedCopy, 0, publicSeed.length);
                builder.publicSeed = publicSeedCopy;
                byte[] root = ByteArrays.cloneBytes(keyData.root);
                if (root == null) {
                    throw new NullPointerException("in == null");
                }
                byte[] rootCopy = new byte[root.length];
                System.arraycopy(root, 0, rootCopy, 0, root.length);
                builder.root = rootCopy;
                if (keyData.version != 0) {
                    builder.maxIndex = keyData.maxIndex;
                }
                if (ByteArrays.cloneBytes(keyData.stateData) != null) {
                    StateMap loaded = (StateMap) ObjectStreams.deserialize(ByteArrays.cloneBytes(keyData.stateData), StateMap.class);
                    // The rebuilt map keeps the loaded maxIndex, and each entry keeps its integer
                    // key with its TreeState rebound to the function identifier.
                    StateMap stateMap = new StateMap(loaded.maxIndex);
                    for (Integer key : loaded.bdsState.keySet()) {
                        Map<Integer, TreeState> states = stateMap.bdsState;
                        TreeState state = loaded.bdsState.get(key);
                        states.put(key, new TreeState(state, functionOid));
                    }
                    // A stored maximum of 0 is replaced by 2^totalHeight - 1; a total height of 20
                    // gives 1048575.
                    if (stateMap.maxIndex == 0L) {
                        long maxIndex = (1L << builder.params.totalHeight) - 1L;
                        builder.state = new StateMap(stateMap, maxIndex);
                    } else {
                        builder.state = stateMap;
                    }
                }
                return new MultiTreeKeyParams(builder, (byte) 0);
            } catch (ClassNotFoundException e) {
                throw new IOException("ClassNotFoundException processing BDS state: " + e.getMessage());
            }
        }
        if (oid == ExtraKeyOids.POLYNOMIAL_KEY || oid.matches(ExtraKeyOids.POLYNOMIAL_KEY)) {
            PolyKeyData keyData = null;
            EncodedValue encoded = EncodedValue.parse(keyInfo.privateKey.value);
            if (encoded != null) {
                // The sequence supplies code length, dimension, field, polynomial, permutation and
                // an algorithm identifier.
                keyData = new PolyKeyData(ElementSequence.of(encoded));
            }
            int codeLength = keyData.codeLength;
            int dimension = keyData.dimension;
            // Two separate BinaryField instances are built from the same data: one is returned
            // directly and one backs the polynomial.
            BinaryField field = new BinaryField(keyData.fieldData);
            BinaryField polynomialField = new BinaryField(keyData.fieldData);
            FieldPolynomial polynomial = new FieldPolynomial(polynomialField, keyData.polynomialData);
            PermutationData permutation = new PermutationData(keyData.permutationData);
            // The name comes from the identifier stored inside the key data, not from
            // keyInfo.algorithm.
            String name = KeyUtils.functionName(keyData.algorithm.oid);
            return new PolynomialKeyParams(codeLength, dimension, field, polynomial, permutation, name);
        }
        // Unrecognised identifiers raise an unchecked RuntimeException, not the declared
        // IOException.
        throw new RuntimeException("algorithm identifier in private key not recognised");
    }
}
