package o;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Walks the blocks of a GIF file to tell an animation from a still image.
 */
public final class GifUtils {
    private GifUtils() {
    }

    /**
     * True for a GIF with more than one frame. A file that is not a GIF, cannot be read or ends
     * early counts only the frames seen so far.
     */
    public static boolean isGifFile(File file) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            byte[] header = new byte[6];
            if (readFully(in, header) < 6 || header[0] != 'G' || header[1] != 'I' || header[2] != 'F') {
                return false;
            }
            // logical screen descriptor: width(2) height(2) flags(1) background(1) aspect(1)
            skip(in, 4);
            int flags = in.read();
            skip(in, 2);
            if (flags < 0) {
                return false;
            }
            if ((flags & 0x80) != 0) {
                skip(in, 3L * (1 << ((flags & 7) + 1)));
            }
            int frames = 0;
            while (true) {
                int block = in.read();
                if (block == 0x2C) {
                    // image descriptor: left(2) top(2) width(2) height(2) flags(1)
                    skip(in, 8);
                    int imageFlags = in.read();
                    if (imageFlags < 0) {
                        break;
                    }
                    if ((imageFlags & 0x80) != 0) {
                        skip(in, 3L * (1 << ((imageFlags & 7) + 1)));
                    }
                    in.read(); // LZW minimum code size
                    skipSubBlocks(in);
                    if (++frames > 1) {
                        return true;
                    }
                } else if (block == 0x21) {
                    in.read(); // extension label
                    skipSubBlocks(in);
                } else {
                    // 0x3B trailer, end of stream or a broken file
                    break;
                }
            }
        } catch (IOException e) {
            // unreadable: treated as a still image
        }
        return false;
    }

    private static int readFully(InputStream in, byte[] buf) throws IOException {
        int n = 0;
        while (n < buf.length) {
            int r = in.read(buf, n, buf.length - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        return n;
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long s = in.skip(count);
            if (s <= 0) {
                if (in.read() < 0) {
                    return;
                }
                s = 1;
            }
            count -= s;
        }
    }

    private static void skipSubBlocks(InputStream in) throws IOException {
        int size;
        while ((size = in.read()) > 0) {
            skip(in, size);
        }
    }
}
