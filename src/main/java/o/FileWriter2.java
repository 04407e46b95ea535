/*
 * Copies a file's bytes to an output stream in 16 KB chunks and returns false instead of throwing
 * on any IOException; only the file stream is closed, and the output stream is left open for the
 * caller.
 */
package o;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileWriter2 {
    public static boolean writeFileTo(File file, OutputStream outputStream) {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            byte[] bArr = new byte[16384];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    return true;
                }
                outputStream.write(bArr, 0, read);
            }
        } catch (IOException unused) {
            return false;
        }
    }
}
