/*
 * Finds and writes images through the MediaStore image table. On API 29+ the external_primary
 * volume URI is used; older levels use EXTERNAL_CONTENT_URI. queryImageId looks up a row id by
 * display name alone, and queryImageIdInFolder also requires a matching relative_path.
 * openImageStream chooses one of these lookups, then either addresses the found row by its id or
 * inserts a new row, and opens an output stream on the resulting URI.
 */
package o;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public final class MediaStoreHelper {
    public static String queryImageId(ContentResolver resolver, String name) {
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Images.Media.getContentUri("external_primary");
        } else {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        // The name is passed as a selection argument rather than pasted into the clause; with no
        // sort order, which row comes first when several share a name is up to the provider.
        Cursor c = resolver.query(contentUri, new String[]{"_id"}, "_display_name=?", new String[]{name}, null);
        if (c != null) {
            String str = null;
            try {
                // Only the first row is read; an empty result leaves str null.
                if (c.moveToNext()) {
                    str = c.getString(c.getColumnIndexOrThrow("_id"));
                }
                return str;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } else {
            // The resolver may return a null cursor, which is treated as not found.
            return null;
        }
    }

    /**
     * If an image with this display name exists (on API 29+ with a relativePath, in that folder),
     * that row is opened for writing by its id.
     * Otherwise a new row is inserted. Both paths lead to openOutputStream, which can throw
     * FileNotFoundException.
     */
    public static OutputStream openImageStream(ContentResolver resolver, String name, String relativePath, String title) throws FileNotFoundException {
        Uri externalContentUri = null;
        String imageId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !TextUtils.isEmpty(relativePath)) {
            // Example: relativePath "cats" gives "Pictures/cats/", and "cats/" also gives
            // "Pictures/cats/", so the lookup always compares against a folder ending in one
            // slash.
            String folder = "Pictures/" + relativePath;
            imageId = queryImageIdInFolder(resolver, name, folder.endsWith("/") ? folder : folder + "/");
        } else {
            imageId = queryImageId(resolver, name);
        }
        if (imageId == null) {
            ContentValues values = new ContentValues();
            values.put("_display_name", name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !TextUtils.isEmpty(relativePath)) {
                // The stored path is written without that trailing slash, e.g. "Pictures/cats".
                values.put("relative_path", "Pictures/" + relativePath);
            }
            if (!TextUtils.isEmpty(title)) {
                values.put("title", title);
            }
            // When FileUtils.getExtension returns null, the MIME type is looked up for "jpg"
            // instead.
            String ext = FileUtils.getExtension(name);
            values.put("mime_type", ImageMimeTypes.mimeTypeFromExtension(ext == null ? "jpg" : ext));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                externalContentUri = MediaStore.Images.Media.getContentUri("external_primary");
            } else {
                externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            // The inserted row's URI replaces the collection URI and becomes the stream target.
            externalContentUri = resolver.insert(externalContentUri, values);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                externalContentUri = MediaStore.Images.Media.getContentUri("external_primary");
            } else {
                externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            // The found id is appended as the last path segment, so an id of 42 addresses only
            // that row of the image collection.
            externalContentUri = externalContentUri.buildUpon().appendPath(imageId).build();
        }
        return resolver.openOutputStream(externalContentUri);
    }

    static String queryImageIdInFolder(ContentResolver resolver, String name, String folder) {
        // Uses the external_primary URI with no level check of its own, so it is only reached from
        // the API 29+ branch of openImageStream.
        Cursor c = resolver.query(MediaStore.Images.Media.getContentUri("external_primary"), new String[]{"_id"},
                "_display_name=? AND relative_path=?", new String[]{name, folder}, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToNext() ? c.getString(c.getColumnIndexOrThrow("_id")) : null;
        } finally {
            c.close();
        }
    }
}
