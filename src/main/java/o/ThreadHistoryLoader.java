package o;

import android.content.Context;

import java.util.ArrayList;

/**
 * The post-history tab of ThreadHistoryPopup: the sent posts kept in PostDataList (posted != 0),
 * oldest first as the file keeps them, one payload row each.
 */
public final class ThreadHistoryLoader {
    private ThreadHistoryLoader() {
    }

    public static ArrayList<ListEntry> load(Context context) {
        ArrayList<ListEntry> rows = new ArrayList<>();
        for (PostData post : PostDataList.getInstance(context).posts) {
            if (post.posted != 0) {
                rows.add(new ListEntry.PayloadEntry(post.toPostDraft(), 0));
            }
        }
        return rows;
    }
}
