/*
 * Orders FileEntry objects by display-name text using String.compareTo, which is case-sensitive
 * and compares UTF-16 code units. The adapter it is given is stored but not consulted.
 */
package o;

import java.util.Comparator;

public final class PathComparator implements Comparator {
    private FileListAdapter owner;

    public PathComparator(FileListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((FileEntry) obj).displayName().toString()
                .compareTo(((FileEntry) obj2).displayName().toString());
    }
}
