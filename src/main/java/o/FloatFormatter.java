/*
 * Turns a binary floating-point value, given as a binary exponent and a significand, into the
 * shortest decimal digits inside its rounding interval and writes them as ASCII into buffer.
 * formatDouble scales the value and its interval bounds by a power of ten, picks the digits, and
 * hands them with a decimal exponent to formatDecimal. formatDecimal then chooses fixed,
 * leading-zero or E notation. position is the shared cursor: writes start at position+1 and leave
 * position on the last byte written.
 */
package o;

/**
 * 浮動小数点数を10進数の文字列としてバッファに書き込むクラス
 *
 */
public final class FloatFormatter
{
    /**
     * バッファ最大サイズ
     */
    private int capacity = 15;
    /**
     * バッファ
     */
    public final byte[] buffer = new byte[capacity];
    /**
     * 最後に書き込んだ位置
     */
    public int position;

    /**
     * 2進数の指数と仮数から最短の10進表記を求めて書き込む
     *
     * @param firstIndex  2進数の指数
     * @param secondIndex 仮数
     * @param length      10進指数の補正値
     * @return 常に0
     */
    public int formatDouble( int firstIndex,
                                         int secondIndex,
                                         int length )
    {
        // 仮数の偶奇
        final int parity = secondIndex & 1;
        // Works in quarter units, so the midpoints to the neighbouring values sit at plus and
        // minus 2 and stay integers.
        final long scaled = secondIndex << 2;
        final long lowerBound;
        final int exp10;
        // The non-short-circuit | evaluates both tests; the narrower lower gap applies only when
        // the significand is exactly 8388608 and the exponent is not -149.
        if ( secondIndex != 8388608 | firstIndex == -149 )
        {
            lowerBound = scaled - 2L;
            exp10 = FloatMath.floorLog10Pow2( firstIndex );
        }
        else
        {
            // 仮数が2の累乗の場合は下側の間隔が狭い
            lowerBound = scaled - 1L;
            exp10 = FloatMath.floorLog10ThreeQuartersPow2( firstIndex );
        }
        final int shift = firstIndex + FloatMath.floorLog2Pow10( -exp10 ) + 33;
        final long significand = 1L + FloatMath.pow10Significand( exp10 );

        // 値、下限、上限をそれぞれ10進数にスケーリング
        final long product = FloatMath.multiplyHigh( significand, scaled << shift );
        // Keeps the high bits and forces the lowest bit to 1 whenever any of the discarded low 32
        // bits was nonzero, so an inexact product never compares as exact below.
        final int value = (int)( ( product & 0xffffffffL ) + 0xffffffffL >>> 32 | product >>> 31 );
        final long productLower = FloatMath.multiplyHigh( significand, lowerBound << shift );
        final int lower = (int)( ( productLower & 0xffffffffL ) + 0xffffffffL >>> 32 | productLower >>> 31 );
        final long productUpper = FloatMath.multiplyHigh( significand, scaled + 2L << shift );
        final int upper = (int)( productUpper >>> 31 | ( productUpper & 0xffffffffL ) + 0xffffffffL >>> 32 );

        final int s = value >> 2;
        if ( s >= 100 )
        {
            // 1桁少ない候補を試す
            final int sp10 = (int)( s * 1717986919L >>> 34 ) * 10;
            // sp10 is s rounded down to a multiple of ten, e.g. s 1234 gives sp10 1230 and tp10
            // 1240.
            final int tp10 = sp10 + 10;
            // With an odd significand the interval is open, so parity adds 1 to exclude the exact
            // bound; the shorter form is chosen only when exactly one of the two candidates lies
            // inside.
            final boolean upin = lower + parity <= sp10 << 2;
            final boolean wpin = ( tp10 << 2 ) + parity <= upper;
            if ( upin != wpin )
            {
                return formatDecimal( upin ? sp10 : tp10, exp10 );
            }
        }
        final int t = s + 1;
        final boolean uin = lower + parity <= s << 2;
        final boolean win = ( t << 2 ) + parity <= upper;
        if ( uin != win )
        {
            return formatDecimal( uin ? s : t, exp10 + length );
        }
        // 両方の候補が範囲内なら近い方、同距離なら偶数を選ぶ
        final int cmp = value - ( s + t << 1 );
        // cmp compares value with 4s+2, the midpoint between s and t; a positive result picks t,
        // and a tie picks the even one, e.g. s 7 on a tie gives 8.
        return formatDecimal( cmp >= 0 && ( cmp != 0 || ( s & 1 ) != 0 ) ? t : s, exp10 + length );
    }

    /**
     * 10進数の仮数と指数を文字列として書き込む
     *
     * @param firstIndex  10進数の仮数
     * @param secondIndex 10進数の指数
     * @return 常に0
     */
    public int formatDecimal( int firstIndex,
                                          int secondIndex )
    {
        // 桁数
        int len = FloatMath.floorLog10Pow2( 32 - Integer.numberOfLeadingZeros( firstIndex ) );
        final long value = firstIndex;
        // len starts as an estimate from the bit length; this adds one when the value reaches
        // 10^len, so for 123 len ends at 3.
        if ( value >= FloatMath.pow10( len ) )
        {
            len++;
        }
        // 9桁に揃える
        final int normalized = (int)( value * FloatMath.pow10( 9 - len ) );
        // For digits 123, normalized is 123000000 and decimalExponent is secondIndex + 3;
        // upperDigit is then 1 and lowerDigits 23000000.
        int decimalExponent = secondIndex + len;
        // 先頭1桁と下位8桁に分ける
        final int upperDigit = (int)( normalized * 1441151881L >>> 57 );
        final int lowerDigits = normalized - 100000000 * upperDigit;

        // Digits 123 with decimalExponent 3 give "123.0". An exponent of 0 gives "0.123" and -1
        // gives "0.0123" through the next branch, while -4 falls through to "1.23E-5".
        if ( decimalExponent > 0 && decimalExponent <= 7 )
        {
            return writeFixedNotation( upperDigit, lowerDigits, decimalExponent );
        }
        if ( -3 < decimalExponent && decimalExponent <= 0 )
        {
            return writeFractionWithZeros( upperDigit, lowerDigits, decimalExponent );
        }
        buffer[position + 1] = (byte)( upperDigit + '0' );
        buffer[( position += 2 )] = '.';
        writeEightDigits( lowerDigits );
        trimTrailingZeros();
        // One digit stands before the point, so the exponent drops by one: 0.123 × 10^-4 becomes
        // 1.23E-5.
        decimalExponent--;
        writeExponent( decimalExponent );
        return 0;
    }

    /**
     * 固定小数点
     *
     * @param currentDigit    先頭の1桁
     * @param lowerDigit      下位8桁
     * @param decimalExponent 整数部の桁数
     * @return 常に0
     */
    private int writeFixedNotation( int currentDigit,
            int lowerDigit, int decimalExponent )
    {
        buffer[++position] = (byte)( currentDigit + '0' );
        // 下位8桁を28ビットの固定小数点に変換する
        int fraction = (int)( FloatMath.multiplyHigh( (long)( lowerDigit + 1 ) << 28, 193428131138340668L ) >>> 20 ) - 1;
        int keyPosition;
        // Each step multiplies the 28-bit fraction by 10: the bits above 28 form the next digit
        // and the mask keeps the rest. This loop writes the remaining integer digits and the loop
        // after the point writes what is left of the eight.
        for ( keyPosition = 1; keyPosition < decimalExponent; keyPosition++ )
        {
            final int t = fraction * 10;
            buffer[++position] = (byte)( ( t >>> 28 ) + '0' );
            fraction = t & 0xfffffff;
        }
        buffer[++position] = '.';
        for ( ; keyPosition <= 8; keyPosition++ )
        {
            final int t = fraction * 10;
            buffer[++position] = (byte)( ( t >>> 28 ) + '0' );
            fraction = t & 0xfffffff;
        }
        trimTrailingZeros();
        return 0;
    }

    /**
     * 0.から始まる小数
     *
     * @param currentDigit    先頭の1桁
     * @param lowerDigit      下位8桁
     * @param decimalExponent 指数部 0以下
     * @return 常に0
     */
    private int writeFractionWithZeros( int currentDigit,
            int lowerDigit, int decimalExponent )
    {
        buffer[position + 1] = '0';
        buffer[( position += 2 )] = '.';

        // Writes one '0' per step below zero, so exponent -2 produces "0.00" before the digits.
        for ( ; decimalExponent < 0; decimalExponent++ )
        {
            buffer[++position] = '0';
        }
        buffer[++position] = (byte)( currentDigit + '0' );
        writeEightDigits( lowerDigit );
        trimTrailingZeros();
        return 0;
    }

    /**
     * トレイルゼロのトリム
     */
    private void trimTrailingZeros()
    {
        // Stops at the first nonzero digit or the '.', e.g. "123.000000" backs up to '.' and then
        // steps forward to keep "123.0".
        while ( buffer[position] == '0' )
        {
            position--;
        }
        // 小数点の後には0を1つ残す
        if ( buffer[position] == '.' )
        {
            position++;
        }
    }

    /**
     * 8桁の数字を書き込む
     *
     * @param i 10^8未満の値
     */
    private void writeEightDigits( int i )
    {
        // 28ビットの固定小数点に変換する
        int left = (int)( FloatMath.multiplyHigh( (long)( i + 1 ) << 28, 193428131138340668L ) >>> 20 ) - 1;
        for ( int keyPosition = 0; keyPosition < 8; keyPosition++ )
        {
            final int t = left * 10;
            buffer[++position] = (byte)( ( t >>> 28 ) + '0' );
            left = t & 0xfffffff;
        }
    }

    /**
     * 指数
     *
     * @param decimalExponent 指数部
     */
    private void writeExponent( int decimalExponent )
    {
        buffer[++position] = 'E';
        if ( decimalExponent < 0 )
        {
            buffer[++position] = '-';
            decimalExponent = -decimalExponent;
        }
        if ( decimalExponent < 10 )
        {
            buffer[++position] = (byte)( decimalExponent + '0' );
            return;
        }
        // 10で割った商
        final int firstKey = decimalExponent * 103 >>> 10;
        buffer[++position] = (byte)( firstKey + '0' );
        buffer[++position] = (byte)( decimalExponent - firstKey * 10 + '0' );
    }

}
