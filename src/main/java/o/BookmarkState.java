package o;

import android.content.Context;

/**
 * The state of the bookmark list shared by its screens: needsReload is set when the start changed
 * bookmark rows underneath them (titles filled in), so the list is read again.
 */
public final class BookmarkState {
    public final Context context;
    public volatile boolean needsReload;

    public BookmarkState(Context context) {
        this.context = context.getApplicationContext();
    }
}
