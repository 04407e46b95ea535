package o;

/**
 * One charset's byte grammar as a state machine, packed the way CharsetSniffer reads it: byte b
 * has class (classTable[b >> 3] >> ((b & 7) << 2)) & 0xf, and the state after it is the 4-bit cell
 * stateFactor * state + class of stateTable. State 0 is between characters, 1 rejects, 2 accepts
 * (bytes only this charset has), any other state is inside a character.
 */
public abstract class CharsetVerifier {
    static final int START = 0;
    static final int REJECT = 1;
    static final int ACCEPT = 2;

    private final int[] classes;
    private final int[] states;
    private final int factor;

    /**
     * @param classCount number of byte classes (at most 16)
     * @param stateCount number of states (stateCount * classCount at most 256)
     */
    protected CharsetVerifier(int classCount, int stateCount) {
        factor = classCount;
        classes = new int[32];
        for (int b = 0; b < 256; b++) {
            classes[b >> 3] |= (byteClass(b) & 0xf) << ((b & 7) << 2);
        }
        states = new int[(classCount * stateCount + 7) >> 3];
        for (int state = 0; state < stateCount; state++) {
            for (int cls = 0; cls < classCount; cls++) {
                int cell = classCount * state + cls;
                states[cell >> 3] |= (next(state, cls) & 0xf) << ((cell & 7) << 2);
            }
        }
    }

    /** The class of byte b (0-255). */
    protected abstract int byteClass(int b);

    /** The state after a byte of class cls in state. */
    protected abstract int next(int state, int cls);

    public abstract String charsetName();

    public final int[] classTable() {
        return classes;
    }

    public final int[] stateTable() {
        return states;
    }

    public final int stateFactor() {
        return factor;
    }

    /** True for a charset whose bytes fit almost any input (none of the sets here). */
    public boolean isAmbiguous() {
        return false;
    }
}
