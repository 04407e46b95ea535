package common;

/**
 * The state SettingActivity's hidden-string routine keeps while it works through its data: the
 * position and the two halves of the current block. Fields only; the routine's own steps are not
 * part of this tree.
 */
public final class BlockCipherState {
    public int index;
    public int left;
    public int right;
}
