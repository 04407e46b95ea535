/*
 * Copies reader screen arguments from a SavedStateHandle into immutable fields, filling in
 * defaults for keys that are absent.
 */
package o;

import androidx.lifecycle.SavedStateHandle;

public final class ReaderState {
    public final boolean autoReload;
    public final String data;
    public final boolean disableAutoReload;
    public final boolean forwardIntent;
    public final long bookmarkId;
    public final int readCount;
    public final int rating;


    public ReaderState(SavedStateHandle state) {
        this.data = (String) state.get("_data");
        // Comparing by identity with Boolean.TRUE makes an absent or false entry read as false.
        this.disableAutoReload = state.get("disableAutoReload") == Boolean.TRUE;
        this.forwardIntent = state.get("isForwardIntent") == Boolean.TRUE;
        Long bid = (Long)state.get("bookmarkId");
        // A missing bookmark gives -1; the rating below also defaults to -1 and the read count to
        // 0.
        this.bookmarkId = bid != null ? bid : -1L;
        this.autoReload = state.get("autoReload") == Boolean.TRUE;
        Integer rc = (Integer)state.get("readCount");
        this.readCount = rc != null ? rc : 0;
        Integer sr = (Integer)state.get("setRating");
        this.rating = sr != null ? sr : -1;
    }
}
