/*
 * Plain holder for a queued media download: key and length are fixed, pinned and complete may
 * change.
 */
package o;

public final class MediaDownloadEntry {

    public MediaDownloadEntry(String key, long length, boolean pinned, boolean complete) {
        this.key = key;
        this.length = length;
        this.pinned = pinned;
        this.complete = complete;
    }

    public boolean complete;
    public final String key;
    public final long length;
    public boolean pinned;
}
