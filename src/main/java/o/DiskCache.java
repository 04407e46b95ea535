/*
 * Keeps an in-memory index of cached files on disk: main files named by numeric id in dir, and
 * thumbnails named id.size in thumbDir. load rebuilds the index from both directories and deletes
 * thumbnails whose id has no main file. removeEntry deletes all files of one id, and getSizedFile
 * builds thumbnail paths in the same naming scheme. load and removeEntry lock on the instance.
 */
package o;

import java.io.File;
import java.util.HashMap;

public final class DiskCache {

    /**
     * Replaced as a whole by load, and only after a successful scan, so a failed load keeps the
     * previous index.
     */
    public SizeIndex index = new SizeIndex();
    private boolean loaded;

    public final File dir;
    final File thumbDir;
    /**
     * Shared zero-length list for ids with no thumbnails yet; addFormat copies into a new array
     * rather than changing it.
     */
    static final String[] EMPTY_LIST = new String[0];

    public DiskCache(File dir, File thumbDir) {
        this.dir = dir;
        this.thumbDir = thumbDir;
    }

    public final boolean load() {
        synchronized (this) {
            SizeIndex index = new SizeIndex();

            // Both directories are created if missing and must be writable; otherwise load returns
            // false and leaves index and loaded unchanged.
            if (dir.exists() || dir.mkdirs()) {
                if (thumbDir.exists() || thumbDir.mkdirs()) {
                    if (dir.canWrite() && thumbDir.canWrite()) {
                        String[] children = dir.list();
                        if (children != null) {
                            for (String child : children) {
                                try {
                                    // Only names that parse as a long are indexed; other names are
                                    // skipped.
                                    long id = Long.parseLong(child);
                                    index.sizesById.put(id, EMPTY_LIST);
                                } catch (NumberFormatException e) {
                                    // ignored
                                }
                            }
                        }
                        children = thumbDir.list();
                        if (children != null) {
                            for (String child : children) {
                                // Thumbnail names are split at the first dot; names without one,
                                // with a non-numeric prefix, or with an id not above zero are left
                                // alone. Example: 42.120x90 adds suffix 120x90 to id 42, while
                                // 7.120x90 with no file named 7 in dir is deleted.
                                int index2 = child.indexOf('.');
                                if (index2 == -1) {
                                    continue;
                                }
                                try {
                                    long id = Long.parseLong(child.substring(0, index2));
                                    if (id > 0) {
                                        if (!index.addFormat(id, child.substring(index2 + 1))) {
                                            // unknown id
                                            File file = new File(thumbDir, child);
                                            file.delete();
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    // ignored
                                }
                            }
                        }
                        this.index = index;
                        loaded = true;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public final void removeEntry(long id) {
        synchronized (this) {
            // Files are deleted only for an indexed id; an unknown id removes nothing.
            String[] sizes = index.sizesById.remove(id);
            if (sizes != null) {
                for (String size : sizes) {
                    new File(thumbDir, id + "." + size).delete();
                }
                new File(dir, String.valueOf(id)).delete();
            }
        }
    }

    public final File getSizedFile(long id, int x, int y) {
        // Example: id 42 at 120 by 90 gives 42.120x90, the suffix form that load reads back.
        return new File(thumbDir, id + "." + x + "x" + y);
    }

    /**
     * Thumbnail size suffixes by resource id.
     */
    public static final class SizeIndex {

        public final HashMap<Long, String[]> sizesById = new HashMap<>();

        SizeIndex() {}

        /**
         * Returns false for an id not in the map and adds nothing; otherwise returns true and
         * appends size unless it is already present, by copying into an array one longer.
         */
        public final boolean addFormat(long id, String size) {
            boolean result = false;
            String[] list = sizesById.get(id);
            if (list != null) {
                result = true;
                boolean found = false;
                for (String s : list) {
                    if (s.equals(size)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    String[] newEntry = new String[list.length + 1];
                    System.arraycopy(list, 0, newEntry, 0, list.length);
                    newEntry[list.length] = size;
                    sizesById.put(id, newEntry);
                }
            }
            return result;
        }
    }
}
