/*
 * The constructor fills all 128 slots with -1, sets each alphabet byte's slot to that byte's
 * position in `ALPHABET`, and then copies slots 97–102 into 65–70.
 */
package o;

// Maps ASCII hex digits (either case) to their values; every other entry is -1.
public final class HexTable {
    byte[] ALPHABET = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
    private byte[] decodeTable = new byte[128];

    public HexTable() {
        int i = 0;
        while (true) {
            byte[] table = this.decodeTable;
            if (i >= table.length) {
                break;
            }
            table[i] = -1;
            i++;
        }
        int j = 0;
        while (true) {
            byte[] alphabet = this.ALPHABET;
            if (j < alphabet.length) {
                // The position within `ALPHABET` is the decoded value, so the order of that array
                // defines the mapping.
                this.decodeTable[alphabet[j]] = (byte) j;
                j++;
            } else {
                // This copy must come after the alphabet loop, because before that loop slots
                // 97–102 still hold -1.
                byte[] table = this.decodeTable;
                table[65] = table[97];
                table[66] = table[98];
                table[67] = table[99];
                table[68] = table[100];
                table[69] = table[101];
                table[70] = table[102];
                return;
            }
        }
    }
}
