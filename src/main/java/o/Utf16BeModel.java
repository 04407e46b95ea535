/*
 * Supplies the tables CharsetDetector carries for UTF-16BE; the constructor fills a 32-entry class
 * table, a 7-entry length table and a state count of 6.
 */
package o;

/**
 * UTF-16BE charset model
 */
public final class Utf16BeModel extends CharsetModel {
    /**
     * Static and rewritten by every constructor call, so all instances share the latest arrays;
     * before the first one the getters return null or 0.
     */
    private static String charsetName;
    private static int[] classTable;
    private static int[] charLenTable;
    private static int stateCount;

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
     * true keeps this model out of CharsetDetector's count of non-wide models.
     */
    @Override
    public final boolean isWideCharset() {
        return true;
    }

    public Utf16BeModel() {
        // This class table matches Utf16LeModel entry for entry; the two models differ only in
        // their length tables and names.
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
        table = charLenTable = new int[7];
        table[0] = 288626549;
        table[1] = 572657937;
        table[2] = 291923490;
        table[3] = 1713792614;
        table[4] = 393569894;
        table[5] = 1717659269;
        table[6] = 1140326;
        charsetName = "UTF-16BE";
        stateCount = 6;
    }
}
