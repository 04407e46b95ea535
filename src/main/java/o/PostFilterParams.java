package o;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * What a PostListAdapter is built from. Made from another adapter, it takes over that one's
 * session and display choices; the popup lists (BorderedListLayout) then set their own.
 */
public final class PostFilterParams {
    public Context context;
    public SharedElementBinder threadParcel;
    public boolean ageEnabled;
    public BoardSession session;
    public boolean compactLayout;
    public boolean useNgFilter;
    /** Null for a list with no lifecycle of its own, such as a popup. */
    public LifecycleOwner owner;
    public String threadTitle;
    public boolean hideNgPosts;
    public boolean dedupIds;
    public boolean showSpanNumber;
    public boolean showThumbnails;
    public boolean directTree;
    public boolean listIsGrid;
    public boolean inPopup;

    /** The reader's own list: links go to its link listener; NG posts are hidden as NG. */
    public PostFilterParams(Context context, SharedElementBinder threadParcel, BoardSession session, LifecycleOwner owner) {
        this.context = context;
        this.threadParcel = threadParcel;
        this.session = session;
        this.owner = owner;
        this.useNgFilter = true;
    }

    public PostFilterParams(PostListAdapter base) {
        this.context = base.inflater.getContext();
        this.threadParcel = base.threadParcel;
        this.ageEnabled = base.ageEnabled;
        this.session = base.adapterState;
        this.compactLayout = base.compactLayout;
        this.useNgFilter = base.useNgFilter;
        this.threadTitle = base.threadTitle;
        this.hideNgPosts = base.hideNgPosts;
        this.dedupIds = base.dedupIds;
        this.showSpanNumber = base.showSpanNumber;
    }
}
