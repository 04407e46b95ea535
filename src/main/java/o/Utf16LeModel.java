/*
 * Supplies UTF-16LE tables to CharsetDetector: a 32-entry class table, a 7-entry length table and
 * 6 states, all written by the constructor.
 */
package o;

public final class Utf16LeModel extends CharsetModel {
    /**
     * Static fields set in the constructor: null or 0 until a first instance exists, and replaced,
     * with the same values, by each further construction.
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
     * true keeps this model out of CharsetDetector's count of non-wide models, which decides
     * whether a profile is picked.
     */
    @Override
    public final boolean isWideCharset() {
        return true;
    }

    public Utf16LeModel() {
        int[] table = classTable = new int[32];
        table[0] = 0;
        table[1] = 2097408;
        table[2] = 0;
        table[3] = 12288;
        table[4] = 0;
        table[5] = 3355440;
        table[6] = 0;
        table[7] = 0;
        table[8] = 0;
        table[9] = 0;
        table[10] = 0;
        table[11] = 0;
        table[12] = 0;
        table[13] = 0;
        table[14] = 0;
        table[15] = 0;
        table[16] = 0;
        table[17] = 0;
        table[18] = 0;
        table[19] = 0;
        table[20] = 0;
        table[21] = 0;
        table[22] = 0;
        table[23] = 0;
        table[24] = 0;
        table[25] = 0;
        table[26] = 0;
        table[27] = 0;
        table[28] = 0;
        table[29] = 0;
        table[30] = 0;
        table[31] = 1409286144;
        // Only these length entries and the name set this model apart from Utf16BeModel, whose
        // class table is identical.
        table = charLenTable = new int[7];
        table[0] = 288647014;
        table[1] = 572657937;
        table[2] = 303387938;
        table[3] = 1712657749;
        table[4] = 357927015;
        table[5] = 1427182933;
        table[6] = 1381717;
        charsetName = "UTF-16LE";
        stateCount = 6;
    }
}
