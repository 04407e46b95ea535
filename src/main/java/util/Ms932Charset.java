package util;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * MS932 (Windows-31J) as a Charset of its own, for platforms whose MS932 lookup is not to be
 * trusted. Encoding and decoding are done by the platform's windows-31j tables.
 */
public final class Ms932Charset extends Charset {
    private final Charset base = Charset.forName("windows-31j");

    public Ms932Charset() {
        super("x-roidon-MS932", new String[0]);
    }

    @Override
    public boolean contains(Charset cs) {
        return base.contains(cs);
    }

    @Override
    public CharsetDecoder newDecoder() {
        return base.newDecoder();
    }

    @Override
    public CharsetEncoder newEncoder() {
        return base.newEncoder();
    }
}
