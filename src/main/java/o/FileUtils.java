/*
 * Gathers file and stream helpers: copying files, streams and whole folders, extracting zip
 * entries from a content URI into one flat folder, reading and writing text, hashing, sizing and
 * deleting trees. Most copy helpers end in a 4096-byte read/write loop. The boolean variants turn
 * an IOException into false, while the void variants let it propagate. orEmpty turns a null
 * listFiles result into an empty array, so folder walks treat an unlistable folder as empty.
 * copyDirectory recurses and reports per-file counts through a ProgressListener, and its Kotlin
 * overload adapts a function into that listener.
 */
package o;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils {
    /**
     * Shared zero-length result for orEmpty; its length of zero means no caller can change it.
     */
    private static File[] EMPTY_FILES = new File[0];

    /**
     * Running totals for copyDirectory. Each recursive call gets its own instance from
     * createProgress, so the counts restart in every subfolder rather than accumulating across the
     * tree.
     */
    public static final class CopyProgress {
        public int fileCount = 0;
        public long byteCount = 0;

        public CopyProgress() {
        }

        public CopyProgress(int fileCount, long byteCount) {
            this.fileCount = fileCount;
            this.byteCount = byteCount;
        }
    }

    /**
     * The default filter accepts every entry; a subclass overrides accept to skip entries during
     * extractZip.
     */
    public static class ZipEntryFilter {
        public boolean accept(ZipEntry zipEntry) {
            return true;
        }
    }

    /**
     * Returns false if the source cannot be opened or any part of the copy fails; a failure
     * partway leaves the target partly written.
     */
    public static boolean copyFile(File source, File target) {
        try (FileInputStream fileInputStream = new FileInputStream(source)) {
            return copyToFile(fileInputStream, target);
        } catch (IOException unused) {
            return false;
        }
    }

    public static boolean copyToFile(InputStream inputStream, File file) {
        try {
            // The delete result is ignored; parent folders are created so that the output stream
            // can open.
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // Gives true once the input reaches its end. A read or write error gives false,
                // and a close error thrown by try-with-resources lands in the outer catch and also
                // gives false.
                return copyStreamSafely(inputStream, fileOutputStream);
            }
        } catch (IOException unused) {
            return false;
        }
    }

    public static boolean copyFileTo(File file, OutputStream outputStream) {
        try {
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                return copyStreamSafely(fileInputStream, outputStream);
            }
        } catch (IOException unused) {
            return false;
        }
    }

    /**
     * Throws FileNotFoundException naming the URI when the resolver gives no stream; otherwise the
     * stream is closed even if the copy throws.
     */
    public static void copyUriToFile(ContentResolver contentResolver, Uri uri, File file) throws IOException {
        InputStream openInputStream = contentResolver.openInputStream(uri);
        if (openInputStream != null) {
            try {
                copy(openInputStream, file);
            } finally {
                openInputStream.close();
            }
        } else {
            throw new FileNotFoundException(uri.toString());
        }
    }

    public static ArrayList<File> extractZip(ContentResolver contentResolver, Uri uri, File targetDir, ZipEntryFilter filter) throws IOException {
        ArrayList<File> arrayList = new ArrayList<>();
        // Closing the ZipInputStream also closes the resolver's stream, and this happens on every
        // exit, including the normal return when entries run out.
        try (ZipInputStream zipInputStream = new ZipInputStream(contentResolver.openInputStream(uri))) {
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    return arrayList;
                }
                // Directory entries and rejected entries are skipped without reading their data;
                // the next getNextEntry moves past the unread bytes.
                if (nextEntry.isDirectory() || !filter.accept(nextEntry)) {
                    continue;
                }
                // Every accepted entry lands directly in targetDir with its slashes turned into
                // underscores, so "img/a.png" becomes "img_a.png".
                File entryFile = new File(targetDir, nextEntry.getName().replace("/", "_"));
                // Extract to a temporary file first, then rename it into place
                File tmpFile = new File(entryFile.getPath() + ".tmp");
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(tmpFile);
                    byte[] bArr = new byte[4096];
                    while (true) {
                        // On a ZipInputStream, -1 marks the end of the current entry, not of the
                        // whole archive.
                        int read = zipInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                } catch (Throwable th) {
                    IoUtils.closeQuietly(fileOutputStream);
                    tmpFile.delete();
                    throw th;
                }
                IoUtils.closeQuietly(fileOutputStream);
                // A failed rename aborts the whole extraction; entries already extracted stay on
                // disk, but no list is returned.
                if (!tmpFile.renameTo(entryFile)) {
                    throw new IOException("ファイル " + tmpFile.getPath() + " を " + entryFile.getPath() + "にリネームできませんでした");
                }
                arrayList.add(entryFile);
            }
        }
    }

    /**
     * Unlike copyStream, an error gives false instead of propagating; neither stream is closed
     * here.
     */
    public static boolean copyStreamSafely(InputStream inputStream, OutputStream outputStream) {
        try {
            byte[] bArr = new byte[4096];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    return true;
                }
                outputStream.write(bArr, 0, read);
            }
        } catch (IOException unused) {
            return false;
        }
    }

    /**
     * Neither stream is closed; the caller owns both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[4096];
        while (true) {
            int read = inputStream.read(bArr);
            if (read != -1) {
                outputStream.write(bArr, 0, read);
            } else {
                return;
            }
        }
    }

    public static String readText(File file) throws IOException {
        // Both readText overloads decode with the platform default charset.
        try (FileReader fileReader = new FileReader(file)) {
            return readAll(fileReader);
        }
    }

    public static String readText(InputStream inputStream) throws IOException {
        try (InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
            return readAll(inputStreamReader);
        }
    }

    /**
     * Reads in 4096-char chunks until -1, so an empty input gives an empty string.
     */
    private static String readAll(InputStreamReader inputStreamReader) throws IOException {
        char[] cArr = new char[4096];
        StringBuilder sb = new StringBuilder();
        while (true) {
            int read = inputStreamReader.read(cArr);
            if (read == -1) {
                return sb.toString();
            }
            sb.append(cArr, 0, read);
        }
    }

    public static void writeText(File file, String text) throws IOException {
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            writeText(fileOutputStream, text);
        }
    }

    public static void writeText(OutputStream outputStream, String text) throws IOException {
        // getBytes encodes with the platform default charset, the same charset readText decodes
        // with.
        outputStream.write(text.getBytes());
    }

    /**
     * Sums file lengths over the whole tree, recursing into subfolders. A folder's own length is
     * not counted, and an unlistable folder adds 0.
     */
    public static long directorySize(File file) {
        long j = 0;
        for (File child : orEmpty(file.listFiles())) {
            j += child.isDirectory() ? directorySize(child) : child.length();
        }
        return j;
    }

    public static String getExtension(String name) {
        // 46 is the char code of '.'. The result keeps its dot, so "a.tar.gz" gives ".gz", and a
        // name with no dot gives null.
        int lastIndexOf = name.lastIndexOf(46);
        if (lastIndexOf != -1) {
            return name.substring(lastIndexOf);
        }
        return null;
    }

    /**
     * Keeps everything before the last dot: "a.tar.gz" gives "a.tar", ".hidden" gives an empty
     * string, and a name with no dot comes back unchanged.
     */
    public static String removeExtension(String name) {
        int lastIndexOf = name.lastIndexOf(46);
        if (lastIndexOf != -1) {
            return name.substring(0, lastIndexOf);
        }
        return name;
    }

    /**
     * Returns the 20-byte SHA-1 digest of the file's contents, read in 2048-byte chunks.
     */
    public static byte[] sha1(File file) throws NoSuchAlgorithmException, IOException {
        try (InputStream fileInputStream = new FileInputStream(file)) {
            MessageDigest instance = MessageDigest.getInstance("SHA1");
            byte[] bArr = new byte[2048];
            while (true) {
                int read = fileInputStream.read(bArr, 0, 2048);
                if (read == -1) {
                    return instance.digest();
                }
                instance.update(bArr, 0, read);
            }
        }
    }

    /**
     * Deletes children before the folder itself, since a non-empty folder cannot be deleted. A
     * failure deep in the tree does not stop the walk from trying the rest. The result is true
     * only if the file and everything under it were deleted.
     */
    public static boolean deleteRecursively(File file) {
        boolean allDeleted = true;
        if (file.isDirectory()) {
            for (File child : orEmpty(file.listFiles())) {
                if (!deleteRecursively(child)) {
                    allDeleted = false;
                }
            }
        }
        if (file.delete()) {
            return allDeleted;
        }
        return false;
    }

    public static void copyDirectory(File source, File target, ProgressListener<CopyProgress> progressListener) throws IOException {
        // Goes ahead when the target folder exists or can be created; otherwise it falls through
        // to the folder-creation error at the end.
        if (target.exists() || target.mkdir()) {
            // A new progress object per call, so each nested folder reports counts starting from
            // zero.
            CopyProgress progress = progressListener != null ? progressListener.createProgress() : null;
            for (File child : orEmpty(source.listFiles())) {
                if (child.isDirectory()) {
                    // Subfolders are copied depth-first, before the siblings that follow them in
                    // the listing.
                    copyDirectory(child, new File(target, child.getName()), progressListener);
                } else if (child.isFile()) {
                    if (!copyFile(child, new File(target, child.getName()))) {
                        // After a failed copy, free space below the file's length gives the
                        // out-of-space error; any other failure gives the generic copy error
                        // naming both paths.
                        if (target.getFreeSpace() < child.length()) {
                            throw new IOException("空き容量が足りません");
                        }
                        throw new IOException(source.getPath() + "から" + target.getPath() + "へのコピー中にエラーが発生しました。\n" + "ファイル " + target.getPath() + "にコピーできません");
                    } else if (progress != null) {
                        progress.fileCount++;
                        progress.byteCount += child.length();
                        progressListener.onProgress(progress);
                    }
                }
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(source.getPath());
        sb.append("から");
        sb.append(target.getPath());
        sb.append("へのコピー中にエラーが発生しました。\n");
        sb.append("フォルダ ");
        sb.append(target.getPath());
        sb.append("を作成できません");
        throw new IOException(sb.toString());
    }

    public static File[] orEmpty(File[] fileArr) {
        return fileArr == null ? EMPTY_FILES : fileArr;
    }

    public static boolean copy(File source, File target) {
        return copyFile(source, target);
    }

    /**
     * Like copyToFile, but errors propagate. The input stream is left open.
     */
    public static void copy(InputStream inputStream, File file) throws IOException {
        if (file.exists()) {
            file.delete();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            copyStream(inputStream, fileOutputStream);
        }
    }

    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        copyStream(inputStream, outputStream);
    }

    public static long getFolderSize(File file) {
        return directorySize(file);
    }

    /** A folder's size is the sum of its files; a plain file's is its length. */
    public static long size(File file) {
        return file.isDirectory() ? directorySize(file) : file.length();
    }

    public static File[] listFiles(File file) {
        return orEmpty(file.listFiles());
    }

    public static File[] list(File file) {
        return orEmpty(file.listFiles());
    }

    /**
     * Reads the stream to its end in 8192-byte chunks and returns every byte; the stream is not
     * closed.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[8192];
        while (true) {
            int read = inputStream.read(bArr, 0, 8192);
            if (read == -1) {
                return byteArrayOutputStream.toByteArray();
            }
            byteArrayOutputStream.write(bArr, 0, read);
        }
    }

    /** copyDirectory that hands each step's counts to one callback (the restore's progress). */
    public static void copyDirectory(File source, File target, final kotlin.jvm.functions.Function1<? super CopyProgress, kotlin.Unit> callback) throws IOException {
        // Each CopyProgress passed to callback belongs to the current folder level, so its counts
        // start again in every subfolder.
        copyDirectory(source, target, new ProgressListener<CopyProgress>() {
            @Override
            public CopyProgress createProgress() {
                return new CopyProgress();
            }

            @Override
            public void onProgress(CopyProgress progress) {
                callback.invoke(progress);
            }
        });
    }
}
