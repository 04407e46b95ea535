/*
 * File output stream that, after each successful array write, adds the written length to its
 * DownloadTask's bytesWritten counter so download progress can be read.
 */
package o;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class CacheFileOutputStream extends FileOutputStream {

    private DownloadTask owner;

    CacheFileOutputStream(DownloadTask owner, File file) throws FileNotFoundException {
        super(file);
        this.owner = owner;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        super.write(b, off, len);
        // Only this array form of write is counted.
        owner.bytesWritten += len;
    }
}
