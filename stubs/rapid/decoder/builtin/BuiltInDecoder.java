// Stand-in for rapid.decoder.builtin.BuiltInDecoder (RapidDecoder; not served by Maven Central).
// The library decodes with its own native JPEG/PNG decoders; this stand-in reads the whole stream
// and decodes the bytes with the platform decoder, honouring the given options.
package rapid.decoder.builtin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class BuiltInDecoder implements Closeable {
    private final InputStream in;

    public BuiltInDecoder(InputStream in) {
        this.in = in;
    }

    public Bitmap decode(BitmapFactory.Options opts) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size(), opts);
    }

    @Override
    public void close() {
        try {
            in.close();
        } catch (IOException e) {
            // nothing to do: the stream is given up either way
        }
    }
}
