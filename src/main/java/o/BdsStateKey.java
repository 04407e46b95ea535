/*
 * Holds a tree-based signature key: the private constructor takes four digest-sized byte arrays
 * and a tree state from a Builder, checks them against the tree parameters, and fills any missing
 * ones in. `serialize` then writes the current index and the four arrays into a fixed-size header
 * and appends the Java-serialized tree state. `readBytes` and `serialize` both lock on the
 * instance, so a byte snapshot never mixes index and state from different moments.
 */
package o;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class BdsStateKey extends DigestKeyParams implements BinarySource {
    public final TreeParameters params;
    private final byte[] publicSeed;
    private final byte[] root;
    private final byte[] secretKeyPrf;
    private final byte[] secretKeySeed;
    /**
     * Volatile so that a thread reading the key outside the lock still sees the latest assigned
     * state.
     */
    private volatile BdsState bdsState;

    private BdsStateKey(Builder builder) {
        super(true, builder.params.treeDigest);
        this.params = builder.params;
        // Each supplied array must be exactly `digestSize` long or construction fails; an absent
        // array is replaced by a new array of that length.
        if (this.params != null) {
            int digestSize = this.params.digestSize;
            byte[] auxData = builder.auxData;
            byte[] secretKeySeed = builder.secretKeySeed;
            if (secretKeySeed != null) {
                if (secretKeySeed.length != digestSize) {
                    throw new IllegalArgumentException("size of secretKeySeed needs to be equal size of digest");
                }
                this.secretKeySeed = secretKeySeed;
            } else {
                this.secretKeySeed = new byte[digestSize];
            }
            byte[] secretKeyPrf = builder.secretKeyPrf;
            if (secretKeyPrf != null) {
                if (secretKeyPrf.length != digestSize) {
                    throw new IllegalArgumentException("size of secretKeyPRF needs to be equal size of digest");
                }
                this.secretKeyPrf = secretKeyPrf;
            } else {
                this.secretKeyPrf = new byte[digestSize];
            }
            byte[] publicSeed = builder.publicSeed;
            if (publicSeed != null) {
                if (publicSeed.length != digestSize) {
                    throw new IllegalArgumentException("size of publicSeed needs to be equal size of digest");
                }
                this.publicSeed = publicSeed;
            } else {
                this.publicSeed = new byte[digestSize];
            }
            byte[] root = builder.root;
            if (root != null) {
                if (root.length != digestSize) {
                    throw new IllegalArgumentException("size of root needs to be equal size of digest");
                }
                this.root = root;
            } else {
                this.root = new byte[digestSize];
            }
            BdsState state = builder.bdsState;
            if (state != null) {
                this.bdsState = state;
            } else if (builder.index < (1 << this.params.height) - 1 && publicSeed != null && secretKeySeed != null) {
                HashTreeConfig.Builder configBuilder = new HashTreeConfig.Builder();
                this.bdsState = new BdsState(this.params, publicSeed, secretKeySeed, new HashTreeConfig(configBuilder, (byte) 0), builder.index);
            } else {
                // Otherwise, the state is built from only the maximum index (`2^height - 1`) and
                // the requested index.
                this.bdsState = new BdsState(this.params, (1 << this.params.height) - 1, builder.index);
            }
            // A negative `maxIndex` means the caller did not set it, so no check is made; any set
            // value must match what the chosen state reports.
            if (builder.maxIndex >= 0 && builder.maxIndex != this.bdsState.maxIndex) {
                throw new IllegalArgumentException("maxIndex set but not reflected in state");
            }
            return;
        }
        throw new NullPointerException("params == null");
    }

    public BdsStateKey(Builder builder, byte b) {
        this(builder);
    }

    @Override
    public final byte[] readBytes() throws IOException {
        byte[] serialize;
        synchronized (this) {
            serialize = serialize();
        }
        return serialize;
    }

    // Layout: index (4 bytes), secret key seed, secret key PRF, public seed, root, then the serialized BDS state.
    public final byte[] serialize() {
        synchronized (this) {
            int digestSize = this.params.digestSize;
            // The header is four digest lengths plus 4 bytes for the index. With a 32-byte digest
            // it is 132 bytes: the index at 0, the secret key seed at 4, the PRF at 36, the public
            // seed at 68 and the root at 100.
            byte[] out = new byte[digestSize + digestSize + digestSize + digestSize + 4];
            IntEncoder.writeInt(this.bdsState.index, out, 0);
            int prfOffset = digestSize + 4;
            BytePacker.put(out, this.secretKeySeed, 4);
            int publicSeedOffset = prfOffset + digestSize;
            BytePacker.put(out, this.secretKeyPrf, prfOffset);
            int rootOffset = publicSeedOffset + digestSize;
            BytePacker.put(out, this.publicSeed, publicSeedOffset);
            BytePacker.put(out, this.root, rootOffset);
            byte[] stateBytes = null;
            try {
                BdsState state = this.bdsState;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(state);
                objectOutputStream.flush();
                stateBytes = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                StringBuilder sb = new StringBuilder("error serializing bds state: ");
                sb.append(e.getMessage());
                throw new RuntimeException(sb.toString());
            }
            // The state bytes have no length prefix; they simply run from the end of the header to
            // the end of the array.
            return ByteArrays.concat(out, stateBytes);
        }
    }

    /**
     * Callers assign the public fields directly and then pass the builder to the key constructor.
     * Null arrays and a null state mean "derive or default". A `maxIndex` of -1 disables the
     * consistency check.
     */
    public static final class Builder {
        public int index = 0;
        public int maxIndex = -1;
        public byte[] secretKeySeed = null;
        public byte[] secretKeyPrf = null;
        public byte[] publicSeed = null;
        public byte[] root = null;
        public BdsState bdsState = null;
        byte[] auxData = null;
        final TreeParameters params;

        public Builder(TreeParameters params) {
            this.params = params;
        }
    }
}
