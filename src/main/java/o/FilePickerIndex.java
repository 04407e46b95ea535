/*
 * Finds a child document of one folder by name. The folder's children are listed once, and each
 * child's name is cached by its list index the first time it is needed. Names of external-storage
 * documents come from the decoded URI string, and all others come from DocumentFile.getName. The
 * list and the cache are filled lazily on the first findItem call and are not refreshed
 * afterwards.
 */
package o;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.Collections;

public class FilePickerIndex {
    /**
     * Sparse cache from item index to resolved name; a missing entry means the name has not been
     * resolved yet.
     */
    private SparseArray<String> names;
    public final DocumentFile source;
    private ArrayList<DocumentFile> items;

    private void init() {
        this.items = new ArrayList<>();
        this.names = new SparseArray<>();
        Collections.addAll(this.items, this.source.listFiles());
    }

    public FilePickerIndex(DocumentFile documentItem) {
        this.source = documentItem;
    }

    /**
     * Linear search that resolves and caches names as it goes. Returns null when nothing matches.
     * TextUtils.equals matches a null fileName to a null name.
     */
    public final DocumentFile findItem(String fileName) {
        // The first call lists the folder; later calls search that same snapshot even if the
        // folder has changed.
        if (this.items == null || this.names == null) {
            init();
        }
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(fileName, nameAt(i))) {
                return this.items.get(i);
            }
        }
        return null;
    }

    private String nameAt(int i) {
        String name;
        String cached = this.names.get(i, null);
        // A name that resolves to null is stored as null, so it reads back as missing and is
        // resolved again on every later lookup.
        if (cached == null) {
            DocumentFile documentItem = this.items.get(i);
            Uri uri = documentItem.getUri();
            if (uri.getScheme() != null) {
                String scheme = uri.getScheme();
                if (scheme.equals("com.android.externalstorage.documents")) {
                    // Uri.decode runs first, so %2F escapes become real slashes before the split;
                    // a URI ending in "primary%3ADownload%2Fa.txt" decodes to
                    // ".../primary:Download/a.txt".
                    name = CharsetSniffer.substringAfterLast(Uri.decode(uri.toString()), "/");
                    this.names.put(i, name);
                    return name;
                }
            }
            name = documentItem.getName();
            this.names.put(i, name);
            return name;
        }
        return cached;
    }
}
