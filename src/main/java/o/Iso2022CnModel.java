/*
 * Describes ISO-2022-CN for CharsetDetector as a non-wide model whose constructor fills a 32-entry
 * class table, an 8-entry length table and a state count of 9.
 */
package o;

public final class Iso2022CnModel extends CharsetModel {
    /**
     * Static, so every instance shares one set; the getters return null or 0 until the first
     * constructor call, and each later construction replaces the arrays with new ones holding the
     * same values.
     */
    private static int[] classTable;
    private static int stateCount;
    private static String charsetName;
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
     * false means CharsetDetector counts this model among the non-wide ones when deciding whether
     * to pick a profile.
     */
    @Override
    public final boolean isWideCharset() {
        return false;
    }

    public Iso2022CnModel() {
        // Entries are written by index in a fixed order; changing any value changes the model seen
        // by every instance.
        int[] classes = classTable = new int[32];
        classes[0] = 2;
        classes[1] = 0;
        classes[2] = 0;
        classes[3] = 4096;
        classes[4] = 0;
        classes[5] = 48;
        classes[6] = 0;
        classes[7] = 0;
        classes[8] = 16384;
        classes[9] = 0;
        classes[10] = 0;
        classes[11] = 0;
        classes[12] = 0;
        classes[13] = 0;
        classes[14] = 0;
        classes[15] = 0;
        classes[16] = 572662306;
        classes[17] = 572662306;
        classes[18] = 572662306;
        classes[19] = 572662306;
        classes[20] = 572662306;
        classes[21] = 572662306;
        classes[22] = 572662306;
        classes[23] = 572662306;
        classes[24] = 572662306;
        classes[25] = 572662306;
        classes[26] = 572662306;
        classes[27] = 572662306;
        classes[28] = 572662306;
        classes[29] = 572662306;
        classes[30] = 572662306;
        classes[31] = 572662306;
        int[] lengths = charLenTable = new int[8];
        lengths[0] = 304;
        lengths[1] = 286331152;
        lengths[2] = 572662289;
        lengths[3] = 336663074;
        lengths[4] = 286335249;
        lengths[5] = 286331237;
        lengths[6] = 286335249;
        lengths[7] = 18944273;
        charsetName = "ISO-2022-CN";
        stateCount = 9;
    }
}
