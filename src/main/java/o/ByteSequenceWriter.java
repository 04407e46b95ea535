/*
 * Collects bytes in one in-memory buffer, in the order the write methods are called. Each write
 * method returns the same writer, so calls can be chained, and the caller reads the result from
 * buffer afterwards.
 */
package o;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * バイト列を連続して書き込むためのクラス
 *
 */
public final class ByteSequenceWriter
{
    /**
     * バッファ
     */
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * ビッグエンディアンで4バイト書き込む
     *
     * @param v 整数
     * @return 連続可
     * @throws IOException IO例外
     */
    public ByteSequenceWriter writeInt( int v )
            throws IOException
    {
        // Writes the most significant byte first, so 0x01020304 gives 01 02 03 04; write(int)
        // keeps only the low 8 bits, so the sign extension from the byte cast has no effect.
        buffer.write( (byte)(v >>> 24) );
        buffer.write( (byte)(v >>> 16) );
        buffer.write( (byte)(v >>> 8) );
        buffer.write( (byte)v );

        return this;
    }

    /**
     * @param v バイト列の配列
     * @return 連続可
     */
    public ByteSequenceWriter writeAll( byte[][] v )
    {
        try
        {
            // Appends the arrays in order with no length prefix, so the reader must know each
            // part's size; a null outer array throws inside the try and comes back wrapped in a
            // RuntimeException.
            for ( byte[] b : v )
            {
                buffer.write( b );
            }
            return this;
        }
        catch ( Exception e )
        {
            throw new RuntimeException( e.getMessage(), e );
        }
    }

    /**
     * @param v バイト列
     * @return 連続可
     */
    public ByteSequenceWriter writeBytes( byte[] v )
    {
        try
        {
            buffer.write( v );
            return this;
        }
        catch ( Exception e )
        {
            throw new RuntimeException( e.getMessage(), e );
        }
    }

    /**
     * @param v エンコード可能なオブジェクト
     * @return 連続可
     */
    public ByteSequenceWriter writeEncodable( DerEncodable v )
    {
        try
        {
            buffer.write( v.readBytes() );
            return this;
        }
        catch ( Exception e )
        {
            throw new RuntimeException( e.getMessage(), e );
        }
    }

}
