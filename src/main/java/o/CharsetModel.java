/*
 * Supplies fixed per-charset tables and a name; CharsetDetector reads only getCharsetName and
 * isWideCharset.
 */
package o;

public abstract class CharsetModel {
    CharsetModel() {}

    public abstract int[] getCharLenTable();
    public abstract int getStateCount();
    public abstract int[] getClassTable();
    public abstract String getCharsetName();
    
    public abstract boolean isWideCharset();
}
