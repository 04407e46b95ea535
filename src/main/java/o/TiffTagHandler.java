/*
 * Chooses which directory type the TIFF reader enters next, pushing each new node with push.
 * processMarker accepts only three marker values, and each starts the root directory. Tag pointers
 * move into sub, GPS or interop directories depending on the current node, and follower
 * directories become page or thumbnail directories. The class also supplies byte counts for two
 * format codes and accepts a single tag value.
 */
package o;

import java.io.IOException;

public final class TiffTagHandler extends TiffDirectoryHandler {
    public TiffTagHandler(TiffMetadata metadata, TiffHandlerParent parent) {
        super(metadata, null);
    }

    @Override
    public final void processMarker(int i) throws TiffProcessingException {
        if (i == 42 || i == 20306 || i == 21330) {
            push(TiffRootDirectory.class);
            return;
        }
        Object[] objArr = {Integer.valueOf(i)};
        throw new TiffProcessingException(String.format("Unexpected TIFF marker: 0x%X", objArr));
    }

    @Override
    public final boolean tryEnterSubDirectory(int i) {
        // Tag 330 enters a sub directory from any node. The other pointers work only from the node
        // types checked below, and anything else returns false.
        if (i == 330) {
            push(TiffSubDirectory.class);
            return true;
        }
        if (this.currentNode instanceof TiffRootDirectory) {
            if (i == 34665) {
                push(TiffSubDirectory.class);
                return true;
            }
            if (i == 34853) {
                push(GpsInfoDirectory.class);
                return true;
            }
        }
        if ((this.currentNode instanceof TiffSubDirectory) && i == 40965) {
            push(InteropDirectory.class);
            return true;
        }
        return false;
    }

    @Override
    public final boolean enterFollowerDirectory() {
        if ((this.currentNode instanceof TiffRootDirectory) || (this.currentNode instanceof PageImageDirectory)) {
            // A root or page directory whose tags include 297 is followed by another page
            // directory; otherwise the follower is read as a thumbnail directory.
            if (this.currentNode.tags.containsKey(297)) {
                push(PageImageDirectory.class);
                return true;
            }
            push(ThumbnailIfdDirectory.class);
            return true;
        } else if (this.currentNode instanceof ThumbnailIfdDirectory) {
            // After a thumbnail directory this returns true without pushing a new node.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Long formatByteCount(int i, long j) {
        // Format 13 counts 4 bytes per component, so 3 components give 12. Format 0 gives 0, and
        // every other format returns null.
        if (i == 13) {
            return Long.valueOf(j << 2);
        }
        if (i == 0) {
            return 0L;
        }
        return null;
    }

    @Override
    public final boolean handleTag(int i, int i2) throws IOException {
        // Tag 0 is accepted only if the current node doesn't already hold it and the second
        // argument is 0; every other tag returns false.
        if (i == 0) {
            return !this.currentNode.tags.containsKey(i) && i2 == 0;
        }
        return false;
    }
}
