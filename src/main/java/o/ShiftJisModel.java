/*
 * Describes Shift_JIS for CharsetDetector as a non-wide model with a 32-entry class table, a
 * 3-entry length table and 6 states, all set up by the constructor.
 */
package o;

public final class ShiftJisModel extends CharsetModel {
    /**
     * Shared by all instances; before any ShiftJisModel is built the getters return 0 or null, and
     * each new instance swaps in freshly built arrays of the same content.
     */
    private static int stateCount;
    private static String charsetName;
    private static int[] classTable;
    private static int[] charLenTable;

    @Override
    public final int[] getCharLenTable() {
        return charLenTable;
    }

    @Override
    public final int getStateCount() {
        return stateCount;
    }
    
    @Override
    public final String getCharsetName() {
        return charsetName;
    }

    @Override
    public final int[] getClassTable() {
        return classTable;
    }

    /**
     * Returning false places this model in CharsetDetector's non-wide count; it has no profile in
     * any set, so it is never the one picked.
     */
    @Override
    public final boolean isWideCharset() {
        return false;
    }

    public ShiftJisModel() {
        int[] table = classTable = new int[32];
        table[0] = 286331152;
        table[1] = 1118481;
        table[2] = 286331153;
        table[3] = 286327057;
        table[4] = 286331153;
        table[5] = 286331153;
        table[6] = 286331153;
        table[7] = 286331153;
        table[8] = 572662306;
        table[9] = 572662306;
        table[10] = 572662306;
        table[11] = 572662306;
        table[12] = 572662306;
        table[13] = 572662306;
        table[14] = 572662306;
        table[15] = 304226850;
        table[16] = 858993459;
        table[17] = 858993459;
        table[18] = 858993459;
        table[19] = 858993459;
        table[20] = 572662308;
        table[21] = 572662306;
        table[22] = 572662306;
        table[23] = 572662306;
        table[24] = 572662306;
        table[25] = 572662306;
        table[26] = 572662306;
        table[27] = 572662306;
        table[28] = 858993459;
        table[29] = 1145393971;
        table[30] = 1145324612;
        table[31] = 279620;
        // The variable is reused for the length array, so the lines below write charLenTable, not
        // classTable.
        table = charLenTable = new int[3];
        table[0] = 286339073;
        table[1] = 572657937;
        table[2] = 4386;
        charsetName = "Shift_JIS";
        stateCount = 6;
    }
}
