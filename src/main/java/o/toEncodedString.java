/*
 * Abstract type that declares accessors for high bits, low bits and length, plus two hash
 * functions over a character range that take a seed, a shift, flags and a mode.
 */
package o;

abstract class toEncodedString extends reportWithTypeAndExtraProperties {
    abstract long getHighBits();
    abstract long getLength();
    abstract long getLowBits();
    abstract long hashHigh(CharSequence text, int start, int end, boolean flag, long seed, int shift, boolean extraFlag, int mode);
    abstract long hashLow(CharSequence text, int start, int end, boolean flag, long seed, int shift, boolean extraFlag, int mode);
}
