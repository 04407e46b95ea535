/*
 * Handles the post-history item menu. Delete removes the entry from PostDataList, edit puts it
 * back as a new draft, and view_thread opens its board through MateApplication.openLink. Every
 * click returns true, so the menu treats each item as handled, even an id none of the cases match.
 */
package o;

import android.app.Activity;
import android.view.MenuItem;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class PostHistoryMenuClickListener extends MenuHelper.Callback {

    private Activity activity;
    private PostData target;
    private ListFragmentBase callback;

    public PostHistoryMenuClickListener(Activity activity, PostData item, ListFragmentBase callback) {
        this.activity = activity;
        this.target = item;
        this.callback = callback;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.delete:
            PostDataList.getInstance(activity).removeItem(target);
            break;

        case R.id.edit:
            {
                PostDataList manager = PostDataList.getInstance(activity);
                PostDraft draft = target.toPostDraft();
                // The draft is reset so it carries none of the sent post's confirmation or posted
                // state.
                draft.confirmed = null;
                draft.posted = 0;
                manager.putDraft(draft);
            }
            break;

        case R.id.view_thread:
            // The board URL is parsed from the post URL only once and kept on the item; when
            // parsing gives null, nothing is opened.
            if (target.boardUrl == null) {
                target.boardUrl = BBSUrlInfo.parse(target.url);
            }
            if (target.boardUrl != null) {
                if (target.boardUrl == null) {
                    target.boardUrl = BBSUrlInfo.parse(target.url);
                }
                MateApplication.openLink(activity, callback, 0, target.boardUrl.getBoardUrl());
            }
            break;
        }

        return true;
    }
}
