/*
 * Handles link events from a ResListFragment's posts for the SharedElementBinder interface,
 * storing the link's rectangle in selectionHelper first. Links at a position are routed by prefix.
 * BE/BeInfo, ID, NAME and NAMEOPT links build a synthetic Post for the post context menu, links
 * containing "://" open a link menu, and anything else falls back to the row long click. The other
 * callbacks open the image list, open a post's URL in the thread, and refresh the adapter.
 */
package o;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import core.Post;
import core.TextCleaner;
import core.TextUtil;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ImageListActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class ThreadLinkHandler implements SharedElementBinder {
    final ResListFragment fragment;

    public ThreadLinkHandler(ResListFragment resListFragment) {
        this.fragment = resListFragment;
    }

    @Override
    public final void bindSharedElement(View view, String link, Post resPost, Rect rect, TextUtil.LinkSpan linkSpan) {
        this.fragment.selectionHelper.bounds.set(rect);
        this.fragment.handleUrlClick(view, link, resPost, linkSpan);
    }

    @Override
    public final void bindSharedElementAt(View view, int position, View linkView, String link, Post resPost, Rect rect, TextUtil.LinkSpan linkSpan) {
        if (this.fragment.getActivity() == null) {
            return;
        }
        this.fragment.selectionHelper.bounds.set(rect);
        // BE: and BeInfo: are tested first, so those links never reach the ID, URL or name cases.
        // They fall through to the Be id handling after this block.
        if (!link.startsWith("BE:") && !link.startsWith("BeInfo:")) {
            if (link.startsWith("ID:")) {
                // The text after the 3-character prefix goes in the Post's sixth argument, along
                // with the source post's date. For example, "ID:abc" gives "abc".
                Post idPost = new Post(0, "", "", resPost.date, "", link.substring(3), (short) 0, null, 0);
                View parent = (View) view.getParent();
                this.fragment.showPostContextMenu(idPost, true, true);
                return;
            }
            // Any link containing "://" gets a menu. Its title is the span's visible text when the
            // view is a TextView holding a Spanned with a non-empty span range; otherwise the raw
            // link is the title.
            if (link.contains("://")) {
                String menuTitle = null;
                if (linkView instanceof TextView) {
                    CharSequence text = ((TextView) linkView).getText();
                    if (text instanceof Spanned) {
                        Spanned spanned = (Spanned) text;
                        int spanStart = spanned.getSpanStart(linkSpan);
                        int spanEnd = spanned.getSpanEnd(linkSpan);
                        if (spanStart != -1 && spanEnd > spanStart) {
                            menuTitle = text.subSequence(spanStart, spanEnd).toString();
                        }
                    }
                }
                if (menuTitle == null) {
                    menuTitle = link;
                }
                FragmentActivity activity = this.fragment.getActivity();
                BBSUrlInfo boardInfo = this.fragment.boardInfo;
                MenuBuilder linkMenu = new MenuBuilder(activity);
                activity.getMenuInflater().inflate(R.menu.scheme, linkMenu);
                // Links without "http" lose the browse item and one other item.
                if (!link.contains("http")) {
                    linkMenu.removeItem(R.id.browse);
                    linkMenu.removeItem(R.id.id_7f0a01e4);
                }
                BBSUrlInfo linkInfo = BBSUrlInfo.parse(link);
                // Only a link that parses with a thread id gets the extra item. Its id and title
                // are the same string resource, picked by the show5chLinkDate preference.
                if (linkInfo != null && linkInfo.threadId != null) {
                    boolean option = Prefs.getBooleanPref(Prefs.show5chLinkDate);
                    linkMenu.add(0, option ? R.string.link_menu_show_date : R.string.link_menu_hide_date, 0, !option ? R.string.link_menu_hide_date : R.string.link_menu_show_date);
                }
                // Dismissing this menu refreshes the adapter through MenuDismissListener.
                ContextMenus.showContextMenu(activity, link, linkMenu, new ContextMenuHandler(activity, link, boardInfo, menuTitle))
                        .setOnDismissListener(new MenuDismissListener(this));
                return;
            }
            if (link.startsWith("NAME:")) {
                // NAME: and NAMEOPT: differ only in prefix length, 5 and 8. The remainder goes in
                // the Post's second argument.
                Post namePost = new Post(0, link.substring(5), "", resPost.date, "", null, (short) 0, null, 0);
                View parent = (View) view.getParent();
                this.fragment.showPostContextMenu(namePost, true, true);
                return;
            }
            if (link.startsWith("NAMEOPT:")) {
                Post namePost = new Post(0, link.substring(8), "", resPost.date, "", null, (short) 0, null, 0);
                View parent = (View) view.getParent();
                this.fragment.showPostContextMenu(namePost, true, true);
                return;
            }
            // Any other link is treated as a long press on the whole row, using the row's parent
            // as the AdapterView.
            this.fragment.onItemLongClick((AdapterView) view.getParent(), view, position, 0L);
            return;
        }
        // The id text starts after the first ':' (char 58). For example, "BE:123" gives "123".
        int idStart = link.indexOf(58) + 1;
        // TextCleaner.decodeBeId gives 0 for text that is no number; if building the menu fails,
        // no menu is shown.
        try {
            Post bePost = new Post(0, "", "", "", "", null, (short) 0, null, TextCleaner.decodeBeId(link.substring(idStart)));
            View parent = (View) view.getParent();
            this.fragment.showPostContextMenu(bePost, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean isRegistered(View view) {
        // Only the view with this id is handled. It opens the image list for the current board
        // info and returns true, even when no activity can start it.
        if (view.getId() != R.id.id_7f0a013f) {
            return false;
        }
        Intent newIntentWithUrlInfo = ImageListActivity.createIntent(this.fragment.getActivity(), this.fragment.boardInfo);
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().startActivity(newIntentWithUrlInfo);
        }
        return true;
    }

    @Override
    public final void setEnterCallback(Post resPost) {
        // Builds the URL for the post's statusCode number and passes it, with the fragment's
        // thread id, to openThreadWithOptions.
        String urlForNumber = this.fragment.boardInfo.getUrlForNumber(resPost.statusCode);
        if (this.fragment.getActivity() != null) {
            MateApplication.openThreadWithOptions(this.fragment.getActivity(), null, 90, this.fragment.threadId, urlForNumber, true, (byte) -1);
        }
    }

    @Override
    public final void onFilterChanged() {
    }

    @Override
    public final void clear() {
        // Uses refresh(false), where the menu's dismiss listener uses refresh(true).
        if (this.fragment.adapter != null) {
            this.fragment.adapter.refresh(false);
        }
    }
}
