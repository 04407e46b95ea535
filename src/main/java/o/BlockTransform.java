/*
 * Runs a keyed round function over one block split into two 32-bit halves and writes the output
 * halves to out[0] and out[1].
 */
package o;

public final class BlockTransform {
    // Feistel rounds over one 64-bit block; when decrypting the subkeys are used in reverse order.
    public static void transformBlocks(int left, int right, boolean encrypt, int rounds, int[] subkeys, int[][] sBoxes, int[] out) {
        if (!encrypt) {
            // Reversed in place and restored after the loop, so the caller's subkey array is
            // changed while the call runs.
            reverseArray(subkeys);
        }
        int round = 0;
        while (round < rounds) {
            int mixed = left ^ subkeys[round];
            // Each byte of mixed indexes a 256-entry S-box; round r uses subkeys[r], and the last
            // two subkeys whiten the output.
            left = (((sBoxes[0][mixed >>> 24] + sBoxes[1][(mixed >>> 16) & 255]) ^ sBoxes[2][(mixed >>> 8) & 255]) + sBoxes[3][mixed & 255]) ^ right;
            round++;
            right = mixed;
        }
        int outRight = left ^ subkeys[subkeys.length - 2];
        int outLeft = right ^ subkeys[subkeys.length - 1];
        if (!encrypt) {
            reverseArray(subkeys);
        }
        out[0] = outLeft;
        out[1] = outRight;
    }

    private static void reverseArray(int[] array) {
        for (int i = 0; i < array.length / 2; i++) {
            int value = array[i];
            array[i] = array[(array.length - i) - 1];
            array[(array.length - i) - 1] = value;
        }
    }
}
