/*
 * Holds a list of metadata directories and finds one of them by type.
 */
package o;

import java.util.ArrayList;
import java.util.List;

public final class ImageMetadata {

    public final List<MetadataDirectory> directories = new ArrayList<>();

    @Override
    public final String toString() {
        int size = this.directories.size();
        // Uses the singular word only when exactly one directory is held.
        return String.format("Metadata (%d %s)", Integer.valueOf(size), size == 1 ? "directory" : "directories");
    }

    @SuppressWarnings("unchecked")
    public final <T extends MetadataDirectory> T findDirectory(Class<T> cls) {
        for (MetadataDirectory next : this.directories) {
            // isAssignableFrom also matches subclasses. The first match in list order is returned,
            // and null means nothing matched.
            if (cls.isAssignableFrom(next.getClass())) {
                return (T) next;
            }
        }
        return null;
    }
}
