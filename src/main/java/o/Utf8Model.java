/*
 * Supplies UTF-8 tables to CharsetDetector with the largest shapes among the shown models: a
 * 32-entry class table, a 26-entry length table and 16 states. Every detector set lists it first,
 * at position 0, where no set attaches a profile.
 */
package o;

/**
 * UTF-8 charset model
 */
public final class Utf8Model extends CharsetModel {
    /**
     * Static, assigned only by the constructor: getters return null or 0 until a Utf8Model is
     * built, and every later build replaces the arrays shared by all instances.
     */
    private static int[] classTable;
    private static int[] charLenTable;
    private static int stateCount;
    private static String charsetName;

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
     * false counts UTF-8 among CharsetDetector's non-wide models.
     */
    @Override
    public final boolean isWideCharset() {
        return false;
    }

    public Utf8Model() {
        // Entries are written by index, so each table's size fixes how many values follow; adding
        // a value without enlarging the new int[] throws ArrayIndexOutOfBoundsException at
        // construction.
        int[] table = classTable = new int[32];
        table[0] = 286331153;
        table[1] = 1118481;
        table[2] = 286331153;
        table[3] = 286327057;
        table[4] = 286331153;
        table[5] = 286331153;
        table[6] = 286331153;
        table[7] = 286331153;
        table[8] = 286331153;
        table[9] = 286331153;
        table[10] = 286331153;
        table[11] = 286331153;
        table[12] = 286331153;
        table[13] = 286331153;
        table[14] = 286331153;
        table[15] = 286331153;
        table[16] = 858989090;
        table[17] = 1145324612;
        table[18] = 1145324612;
        table[19] = 1145324612;
        table[20] = 1431655765;
        table[21] = 1431655765;
        table[22] = 1431655765;
        table[23] = 1431655765;
        table[24] = 1717986816;
        table[25] = 1717986918;
        table[26] = 1717986918;
        table[27] = 1717986918;
        table[28] = -2004318073;
        table[29] = -2003269496;
        table[30] = -1145324614;
        table[31] = 16702940;
        // The variable is reused: from here on it points at charLenTable.
        table = charLenTable = new int[26];
        table[0] = -1408167679;
        table[1] = 878082233;
        table[2] = 286331153;
        table[3] = 286331153;
        table[4] = 572662306;
        table[5] = 572662306;
        table[6] = 290805009;
        table[7] = 286331153;
        table[8] = 290803985;
        table[9] = 286331153;
        table[10] = 293041937;
        table[11] = 286331153;
        table[12] = 293015825;
        table[13] = 286331153;
        table[14] = 295278865;
        table[15] = 286331153;
        table[16] = 294719761;
        table[17] = 286331153;
        table[18] = 298634257;
        table[19] = 286331153;
        table[20] = 297865489;
        table[21] = 286331153;
        table[22] = 287099921;
        table[23] = 286331153;
        table[24] = 285212689;
        table[25] = 286331153;
        charsetName = "UTF-8";
        stateCount = 16;
    }
}
