package common;

/**
 * The state SettingActivity's hidden-string routine keeps while it works through its data: the
 * position and the two halves of the current block. The routine's own steps (key rotation, round
 * function) are not part of this tree and are not written: they refuse to run.
 */
public final class BlockCipherState {
    public int index;
    public int left;
    public int right;

    public static void rotateKeys(int[] keys) {
        throw new UnsupportedOperationException("hidden-string step, not in this tree");
    }

    public static int roundFunction(int half) {
        throw new UnsupportedOperationException("hidden-string step, not in this tree");
    }
}
