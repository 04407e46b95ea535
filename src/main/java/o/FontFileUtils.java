/*
 * Turns font data into read-only memory-mapped ByteBuffers in two ways. For a content URI, the
 * data is mapped through a file descriptor. For a raw resource, it is copied into a uniquely named
 * temporary file in the cache directory, which is mapped and then deleted. Failures come back as
 * null or false rather than as checked exceptions, and every stream opened here is closed through
 * closeQuietly or try-with-resources. loadFontUriMap applies the URI loader to a batch of font
 * results.
 */
package o;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.core.provider.FontsContractCompat;

public class FontFileUtils {
    /**
     * Names follow ".font<pid>-<tid>-<n>" for n from 0 to 99; for example, pid 1234 on thread 1250
     * first tries ".font1234-1250-0". createNewFile returns false when the name exists, so each
     * caller gets its own file. After 100 taken or failing names, or with no cache directory, null
     * is returned.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(".font");
        stringBuilder.append(Process.myPid());
        stringBuilder.append("-");
        stringBuilder.append(Process.myTid());
        stringBuilder.append("-");
        String prefix = stringBuilder.toString();
        int i = 0;
        while (i < 100) {
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(prefix);
            nameBuilder.append(i);
            File file = new File(cacheDir, nameBuilder.toString());
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // try the next name
            }
            i++;
        }
        return null;
    }

    /**
     * The mapping stays valid after the finally block closes the stream, because a mapping does
     * not depend on the channel that created it. Any I/O failure yields null.
     */
    private static ByteBuffer mapFile(File file) {
        try {
            FileInputStream stream = new FileInputStream(file);
            try {
                FileChannel channel = stream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static ByteBuffer loadFontFromUri(Context context, CancellationSignal cancellationSignal, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        // Descriptor and stream are both closed by try-with-resources while the returned mapping
        // outlives them. A null descriptor from the resolver, or any IOException such as a missing
        // file, gives null.
        try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = stream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The temporary file is deleted in the finally block whether or not the copy succeeds, so
     * nothing stays in the cache. What gets returned is the mapping taken before the delete.
     */
    public static ByteBuffer loadFontFromResource(Context context, Resources resources, int i) {
        File file = createTempFontFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (!copyResourceToFile(file, resources, i)) {
                return null;
            }
            return mapFile(file);
        } finally {
            file.delete();
        }
    }

    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // allowThreadDiskWrites lifts the disk-write check for this thread and returns the
        // previous policy, which the finally block restores even on failure.
        StrictMode.ThreadPolicy allowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        OutputStream outputStream = null;
        try {
            // Opened with append set to false, so an existing file is truncated and overwritten.
            outputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                // Copies in 1 KB chunks until read returns -1. The input stream is not closed
                // here, because the caller owns it.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            // An IOException can leave a partly written file behind, and false is returned.
            e.getMessage();
            return false;
        } finally {
            closeQuietly(outputStream);
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
        }
    }

    public static boolean copyResourceToFile(File file, Resources resources, int i) {
        InputStream inputStream = null;
        try {
            // The resource stream is opened and closed here, while copyStreamToFile only reads it.
            inputStream = resources.openRawResource(i);
            return copyStreamToFile(file, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Accepts null and swallows any IOException from close, so cleanup in finally blocks cannot
     * throw.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Loads each distinct uri only once, and only for entries whose getResultCode() is 0. A failed
     * load is stored as a null value. The returned map cannot be modified.
     */
    public static Map<Uri, ByteBuffer> loadFontUriMap(Context context, FontsContractCompat.FontInfo[] fontEntries, CancellationSignal cancellationSignal) {
        Map<Uri, ByteBuffer> hashMap = new HashMap<>();
        for (FontsContractCompat.FontInfo fontEntry : fontEntries) {
            if (fontEntry.getResultCode() == 0) {
                Uri uri = fontEntry.getUri();
                // containsKey is used instead of get, so a uri whose failed load was stored as
                // null is not loaded again.
                if (!hashMap.containsKey(uri)) {
                    hashMap.put(uri, loadFontFromUri(context, cancellationSignal, uri));
                }
            }
        }
        return Collections.unmodifiableMap(hashMap);
    }
}
