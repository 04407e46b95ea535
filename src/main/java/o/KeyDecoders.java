/*
 * Turns an encoded public key into a DecodedKey by choosing a decoder from a static table keyed on
 * the algorithm identifier. decode looks up keyInfo.algorithm.id and hands the whole
 * EncodedKeyInfo to the matching decoder; an unknown identifier raises IOException. Each decoder
 * reads keyInfo.keyData and, for some key types, the algorithm parameters, then builds its own
 * DecodedKey subtype. The table is filled once in a static block during class initialization, and
 * several identifiers share the same decoder class.
 */
package o;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class KeyDecoders {
    /**
     * Read-only after the static block: decode only calls get on it, and nothing outside this
     * class can reach it.
     */
    private static Map decoders = new HashMap();

    /**
     * One implementation per key encoding. Each takes the full EncodedKeyInfo, so it can read both
     * the key bytes and the algorithm parameters.
     */
    static abstract class KeyDecoder {
        abstract DecodedKey decodeKey(EncodedKeyInfo keyInfo) throws IOException;
    }

    static final class ParameterSetKeyDecoder extends KeyDecoder {
        private ParameterSetKeyDecoder() {
        }

        @Override
        final DecodedKey decodeKey(EncodedKeyInfo keyInfo) throws IOException {
            ParameterSetKey.Builder builder;
            ParameterSet parameterSet;
            ParameterValue parameters = keyInfo.algorithm.parameters;
            // Parameters may already be parsed as a ParameterSet, or arrive as a generic value
            // that is wrapped as a sequence. Absent parameters select the else branch.
            if (parameters instanceof ParameterSet) {
                parameterSet = (ParameterSet) parameters;
            } else {
                parameterSet = parameters != null ? new ParameterSet(ValueSequence.of(parameters)) : null;
            }
            if (parameterSet != null) {
                AlgorithmSpec spec = parameterSet.algorithmRef.algorithm;
                // With parameters present, the key bytes are parsed as a sequence holding two
                // components.
                EncodedValue value = EncodedValue.parse(keyInfo.keyData.getBytes());
                KeyComponents components = value != null ? new KeyComponents(ValueSequence.of(value)) : null;
                // The spec pairs the parameter set's identifier with the spec mapped from its
                // nested algorithm reference.
                builder = new ParameterSetKey.Builder(new ParameterSetSpec(parameterSet.identifier, KeyAlgorithmMapper.lookupSpec(spec)));
                byte[] first = ByteArrays.copyOf(components.firstComponent);
                if (first == null) {
                    throw new NullPointerException("in == null");
                } else {
                    // The builder gets an array allocated right here, so later changes to the
                    // parsed arrays cannot reach the key.
                    byte[] result = new byte[first.length];
                    System.arraycopy(first, 0, result, 0, first.length);
                    builder.firstComponent = result;

                    byte[] second = ByteArrays.copyOf(components.secondComponent);
                    if (second == null) {
                        throw new NullPointerException("in == null");
                    } else {
                        byte[] result2 = new byte[second.length];
                        System.arraycopy(second, 0, result2, 0, second.length);
                        builder.secondComponent = result2;
                    }
                }
            } else {
                // Without parameters, the key bytes are an octet value whose leading int picks the
                // spec through forId, and the whole octet string is stored.
                byte[] encoded = OctetValue.from((Object) EncodedValue.parse(keyInfo.keyData.getBytes())).octets;
                builder = new ParameterSetKey.Builder(ParameterSetSpec.forId(ByteReader.readInt(encoded, 0)));
                if (encoded == null) {
                    throw new NullPointerException("in == null");
                } else {
                    byte[] result3 = new byte[encoded.length];
                    System.arraycopy(encoded, 0, result3, 0, encoded.length);
                    builder.encoded = result3;
                }
            }
            return new ParameterSetKey(builder, (byte) 0);
        }
    }

    static final class StructuredKeyDecoder extends KeyDecoder {
        private StructuredKeyDecoder() {
        }

        @Override
        final DecodedKey decodeKey(EncodedKeyInfo keyInfo) throws IOException {
            EncodedValue value = EncodedValue.parse(keyInfo.keyData.getBytes());
            // The parsed sequence supplies three values plus the algorithm reference that
            // KeyAlgorithmMapper.lookup maps to the key's algorithm.
            StructuredKeyData structured = value != null ? new StructuredKeyData(ValueSequence.of(value)) : null;
            return new StructuredKey(structured.firstValue, structured.secondValue, structured.thirdValue, KeyAlgorithmMapper.lookup(structured.algorithmRef.algorithm));
        }
    }

    static final class OctetKeyDecoder extends KeyDecoder {
        private OctetKeyDecoder() {
        }

        @Override
        final DecodedKey decodeKey(EncodedKeyInfo keyInfo) throws IOException {
            // The octets of the key data are used directly, with no further parsing.
            return new OctetKey(keyInfo.keyData.getOctets());
        }
    }

    static final class ParameterKeyDecoder extends KeyDecoder {
        private ParameterKeyDecoder() {
        }

        @Override
        final DecodedKey decodeKey(EncodedKeyInfo keyInfo) throws IOException {
            KeyParameters keyParameters = null;
            byte[] octets = keyInfo.keyData.getOctets();

            ParameterValue parameters = keyInfo.algorithm.parameters;
            // Absent parameters leave keyParameters null, and it is passed to lookupParameters as
            // is.
            if (parameters instanceof KeyParameters) {
                keyParameters = (KeyParameters) parameters;
            } else if (parameters != null) {
                keyParameters = new KeyParameters(ValueSequence.of(parameters));
            }

            return new ParameterKey(octets, KeyAlgorithmMapper.lookupParameters(keyParameters));
        }
    }

    static final class RawKeyDecoder extends KeyDecoder {
        private RawKeyDecoder() {
        }

        @Override
        final DecodedKey decodeKey(EncodedKeyInfo keyInfo) throws IOException {
            // The whole algorithm info is mapped, and the raw key bytes are kept without parsing.
            return new RawKey(KeyAlgorithmMapper.lookup(keyInfo.algorithm), keyInfo.keyData.getBytes());
        }
    }

    static {
        // Two identifiers each map to the raw, parameter-set and extended parameter-set decoders.
        // Adding an entry here is the only way to make decode accept a new identifier.
        decoders.put(KeyAlgorithmIds.rawKeyId, new RawKeyDecoder());
        decoders.put(KeyAlgorithmIds.rawKeyAltId, new RawKeyDecoder());
        decoders.put(KeyAlgorithmIds.parameterKeyId, new ParameterKeyDecoder());
        decoders.put(KeyAlgorithmIds.octetKeyId, new OctetKeyDecoder());
        decoders.put(KeyAlgorithmIds.parameterSetKeyId, new ParameterSetKeyDecoder());
        decoders.put(KeyAlgorithmIds.extendedParameterSetKeyId, new ExtendedParameterSetKeyDecoder());
        decoders.put(AltKeyAlgorithmIds.parameterSetKeyId, new ParameterSetKeyDecoder());
        decoders.put(AltKeyAlgorithmIds.extendedParameterSetKeyId, new ExtendedParameterSetKeyDecoder());
        decoders.put(PrefixedKeyAlgorithmIds.prefixedKeyId, new PrefixedKeyDecoder());
        decoders.put(KeyAlgorithmIds.structuredKeyId, new StructuredKeyDecoder());
    }

    static final class ExtendedParameterSetKeyDecoder extends KeyDecoder {
        private ExtendedParameterSetKeyDecoder() {
        }

        @Override
        final DecodedKey decodeKey(EncodedKeyInfo keyInfo) throws IOException {
            ExtendedParameterSetKey.Builder builder;
            ExtendedParameterSet parameterSet;
            ParameterValue parameters = keyInfo.algorithm.parameters;
            // Same flow as ParameterSetKeyDecoder, except the spec also carries the parameter
            // set's variant.
            if (parameters instanceof ExtendedParameterSet) {
                parameterSet = (ExtendedParameterSet) parameters;
            } else {
                parameterSet = parameters != null ? new ExtendedParameterSet(ValueSequence.of(parameters)) : null;
            }
            if (parameterSet != null) {
                AlgorithmSpec spec = parameterSet.algorithmRef.algorithm;
                EncodedValue value = EncodedValue.parse(keyInfo.keyData.getBytes());
                KeyComponents components = value != null ? new KeyComponents(ValueSequence.of(value)) : null;
                // The spec is built from the identifier, the variant and the spec mapped from the
                // nested algorithm reference.
                ExtendedParameterSetKey.Builder newBuilder = new ExtendedParameterSetKey.Builder(new ExtendedParameterSetSpec(parameterSet.identifier, parameterSet.variant, KeyAlgorithmMapper.lookupSpec(spec)));
                byte[] first = ByteArrays.copyOf(components.firstComponent);
                if (first == null) {
                    throw new NullPointerException("in == null");
                } else {
                    byte[] firstCopy = new byte[first.length];
                    System.arraycopy(first, 0, firstCopy, 0, first.length);
                    newBuilder.firstComponent = firstCopy;
                    byte[] second = ByteArrays.copyOf(components.secondComponent);
                    if (second == null) {
                        throw new NullPointerException("in == null");
                    } else {
                        byte[] secondCopy = new byte[second.length];
                        System.arraycopy(second, 0, secondCopy, 0, second.length);
                        newBuilder.secondComponent = secondCopy;
                        builder = newBuilder;
                    }
                }
            } else {
                // Without parameters, the leading int of the octet value picks the spec through
                // forId, and a fresh copy of the whole octet string is stored.
                byte[] encoded = OctetValue.from((Object) EncodedValue.parse(keyInfo.keyData.getBytes())).octets;
                ExtendedParameterSetKey.Builder encodedBuilder = new ExtendedParameterSetKey.Builder(ExtendedParameterSetSpec.forId(ByteReader.readInt(encoded, 0)));
                if (encoded == null) {
                    throw new NullPointerException("in == null");
                } else {
                    byte[] encodedCopy = new byte[encoded.length];
                    System.arraycopy(encoded, 0, encodedCopy, 0, encoded.length);
                    encodedBuilder.encoded = encodedCopy;
                    builder = encodedBuilder;
                }
            }
            return new ExtendedParameterSetKey(builder, (byte) 0);
        }
    }

    static final class PrefixedKeyDecoder extends KeyDecoder {
        private PrefixedKeyDecoder() {
        }

        @Override
        final DecodedKey decodeKey(EncodedKeyInfo keyInfo) throws IOException {
            byte[] keyBytes = OctetValue.from((Object) EncodedValue.parse(keyInfo.keyData.getBytes())).octets;

            // A leading value of 1 selects the prefixed form; its first 4 bytes are skipped
            if (ByteReader.readInt(keyBytes, 0) == 1) {
                byte[] trimmed = new byte[ByteArrays.sizeAfter(4, keyBytes.length)];
                System.arraycopy(keyBytes, 4, trimmed, 0, Math.min(keyBytes.length - 4, trimmed.length));
                return PrefixedKeyParser.parse(trimmed);
            } else {
                // Otherwise only a value of exactly 64 bytes loses its first 4 bytes before plain
                // parsing. Any other length is parsed whole.
                if (keyBytes.length == 64) {
                    byte[] trimmed = new byte[ByteArrays.sizeAfter(4, keyBytes.length)];
                    System.arraycopy(keyBytes, 4, trimmed, 0, Math.min(keyBytes.length - 4, trimmed.length));
                    keyBytes = trimmed;
                }
                return PlainKeyParser.parse(keyBytes);
            }
        }
    }

    /**
     * Dispatches on the algorithm identifier alone. The chosen decoder reads the rest of keyInfo,
     * and any IOException it raises propagates to the caller.
     */
    public static DecodedKey decode(EncodedKeyInfo keyInfo) throws IOException {
        AlgorithmInfo info = keyInfo.algorithm;
        KeyDecoder decoder = (KeyDecoder) decoders.get(info.id);
        if (decoder == null) {
            // The unknown identifier is included in the message so the failing key type can be
            // seen.
            throw new IOException("algorithm identifier in public key not recognised: " + info.id);
        } else {
            return decoder.decodeKey(keyInfo);
        }
    }
}
