/*
 * Models a file as a directory string plus a name, and opens, tests and compares it either through
 * java.io on a local path or through a document tree parsed from the directory as a content URI.
 * The two nested subclasses supply the storage-specific open, create and exists operations. The
 * base class adds content comparison: it reads each file once through openInput, stores its SHA-1
 * digest in a field and reuses that digest on every later call on the same object.
 */
package app;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import androidx.documentfile.provider.DocumentFile;

import o.FilePickerIndex;

/**
 * A file addressed by a directory and a name, either on the file system or inside a document tree.
 */
public abstract class FileLocator implements Serializable {
    /**
     * Digest filled by readHash on first use; stays null until a digest has been computed, so a
     * failed read is retried next time.
     */
    private byte[] hash;
    public final String dir;
    public final String name;

    public abstract boolean exists2(Context context);

    public abstract boolean isUriBased();

    public abstract InputStream openInput(Context context) throws FileNotFoundException;

    public abstract OutputStream openOutput(Context context, String mimeType) throws FileNotFoundException;

    /**
     * The byte argument is ignored; both subclasses pass through this constructor to reach the
     * private one.
     */
    FileLocator(String dir, String name, byte b) {
        this(dir, name);
    }

    private FileLocator(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    public static final class LocalFile extends FileLocator {
        public LocalFile(String dir, String name) {
            super(dir, name, (byte) 0);
        }

        @Override // app.FileLocator
        public final InputStream openInput(Context context) throws FileNotFoundException {
            // Checking the name first turns a missing name into FileNotFoundException, which
            // callers already handle, instead of the NullPointerException that new File(dir, null)
            // would throw.
            if (this.name != null) {
                return new FileInputStream(new File(this.dir, this.name));
            }
            throw new FileNotFoundException("Can't create file(name==null)");
        }

        @Override // app.FileLocator
        public final OutputStream openOutput(Context context, String mimeType) throws FileNotFoundException {
            if (this.name != null) {
                // FileOutputStream creates the file if needed and truncates any existing content.
                return new FileOutputStream(new File(this.dir, this.name));
            }
            throw new FileNotFoundException("Can't create file(name==null)");
        }

        @Override // app.FileLocator
        public final boolean exists2(Context context) {
            // A null name counts as a file that does not exist rather than an error.
            return this.name != null && new File(this.dir, this.name).exists();
        }

        @Override // app.FileLocator
        public final boolean isUriBased() {
            return false;
        }
    }

    public static final class TreeFile extends FileLocator {
        /**
         * Tree wrapper built on first use by getDocumentTree and reused by every later open and
         * exists call on this object.
         */
        FilePickerIndex mDir;

        public TreeFile(String dir, String name, byte b) {
            this(dir, name);
        }

        public TreeFile(String dir, String name) {
            super(dir, name, (byte) 0);
        }

        /**
         * dir must hold a tree URI string here, since it is parsed and passed to
         * DocumentFile.fromTreeUri rather than used as a path.
         */
        private FilePickerIndex getDocumentTree(Context context) {
            if (this.mDir == null) {
                this.mDir = new FilePickerIndex(DocumentFile.fromTreeUri(context, Uri.parse(this.dir)));
            }
            return this.mDir;
        }

        @Override // app.FileLocator
        public final InputStream openInput(Context context) throws FileNotFoundException {
            if (this.name != null) {
                // The existing entry is located by name through the index; a null result becomes
                // FileNotFoundException carrying dir/name.
                DocumentFile item = getDocumentTree(context).findItem(this.name);
                if (item != null) {
                    return context.getContentResolver().openInputStream(item.getUri());
                }
                throw new FileNotFoundException(this.dir + "/" + this.name);
            }
            throw new FileNotFoundException("Can't create file(name==null)");
        }

        @Override // app.FileLocator
        public final OutputStream openOutput(Context context, String mimeType) throws FileNotFoundException {
            if (this.name != null) {
                FilePickerIndex documentTree = getDocumentTree(context);
                String fileName = this.name;
                // Writing always goes through createFile on the underlying DocumentFile rather
                // than looking up an existing entry with findItem as reading does.
                DocumentFile created = documentTree.source.createFile(mimeType, fileName);
                if (created != null) {
                    return context.getContentResolver().openOutputStream(created.getUri());
                }
                throw new FileNotFoundException("Can't create file(name!=null)");
            }
            throw new FileNotFoundException("Can't create file(name==null)");
        }

        @Override // app.FileLocator
        public final boolean exists2(Context context) {
            // Existence here means the index lookup by name returns an entry.
            return this.name != null && getDocumentTree(context).findItem(this.name) != null;
        }

        @Override // app.FileLocator
        public final boolean isUriBased() {
            return true;
        }
    }

    @Override
    public String toString() {
        return "{" + this.dir + "," + this.name + "}";
    }

    /**
     * Returns the cached digest if present; otherwise opens the file, hashes it and closes the
     * stream on both the success and the exception path before returning or rethrowing.
     */
    private byte[] readHash(Context context) throws IOException {
        byte[] cached = this.hash;
        if (cached != null) {
            return cached;
        }
        InputStream input = openInput(context);
        try {
            this.hash = computeHash(input);
            if (input != null) {
                input.close();
            }
            return this.hash;
        } catch (Throwable th) {
            if (input != null) {
                input.close();
            }
            throw th;
        }
    }

    /**
     * Each side hashes and caches its own content; any IOException, including
     * FileNotFoundException from openInput, makes the result false instead of propagating.
     */
    public final boolean contentEquals(Context context, FileLocator other) {
        try {
            return Arrays.equals(readHash(context), other.readHash(context));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Feeds the stream to SHA-1 in chunks of up to 2048 bytes until read returns -1; returns null
     * if the algorithm is unavailable or a read fails.
     */
    private byte[] computeHash(InputStream inputStream) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] buffer = new byte[2048];
            while (true) {
                int count = inputStream.read(buffer, 0, 2048);
                if (count == -1) {
                    return digest.digest();
                }
                digest.update(buffer, 0, count);
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            return null;
        }
    }
}
