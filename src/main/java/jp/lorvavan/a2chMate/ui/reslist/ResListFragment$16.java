/*
 * Handles clicks and long presses on items in the res list and forwards them to the owning
 * fragment. A link long press is sorted by the link text's prefix or form, and each kind leads to
 * a context menu, the scheme menu or a plain item long-click. onPopupShown turns off adapter
 * selection, and ResListFragment$16$2 turns it back on when the scheme menu closes.
 */
package jp.lorvavan.a2chMate.ui.reslist;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ImageListActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.MateApplication;
import common.FastParser;
import common.FragmentDialogs$1;
import common.MenuDialogs;
import common.NumberParser;
import common.ResItemListener;
import common.ResQuery;
import common.ResSpans;
import o.MenuBuilder;

final class ResListFragment$16 implements ResItemListener {
    final ResListFragment owner;

    ResListFragment$16(ResListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onLinkClick(View view, String str, ResQuery address, Rect rect, ResSpans.LinkSpan span) {
        // The touch rectangle is stored before delegating, so the fragment can place popups
        // relative to the touched link.
        owner.touchHelper.lastTouchRect.set(rect);
        owner.handleLinkClick(view, str, address, span);
    }

    @Override
    public final void onLinkLongClick(View view, int i, View view2, String str, ResQuery address, Rect rect, ResSpans.LinkSpan span) {
        owner.touchHelper.lastTouchRect.set(rect);
        if (str.startsWith("") || str.startsWith("BeInfo:")) {
            // The text after the first colon is parsed as a number. If parsing or anything else in
            // the try block throws, the empty catch drops the long press silently.
            int lastIndexOf = str.indexOf(':') + 1;
            try {
                address = new ResQuery(0, "", "", "", "", null, (short) 0, null, NumberParser.parse(str.substring(lastIndexOf)));
                View parent = (View) view.getParent();
                owner.showResContextMenu(address, true, true);
            } catch (Exception e) {
            }
        } else if (str.startsWith("")) {
            // The first three characters are cut off. The rest becomes a query field, and the
            // thread key is kept from the original query.
            address = new ResQuery(0, "", "", address.threadKey, "", str.substring(3), (short) 0, null, 0);
            View parent = (View) view.getParent();
            owner.showResContextMenu(address, true, true);
        } else if (str.contains("://")) {
            // For URLs, the label comes from the clicked span's own text in the TextView. It falls
            // back to the raw link when the view isn't a TextView, the text isn't Spanned, or the
            // span range is empty or missing.
            String str2 = null;
            if (view2 instanceof TextView) {
                CharSequence text = ((TextView) view2).getText();
                if (text instanceof Spanned) {
                    Spanned spanned = (Spanned) text;
                    int spanStart = spanned.getSpanStart(span);
                    int spanEnd = spanned.getSpanEnd(span);
                    if (spanStart != -1 && spanEnd > spanStart) {
                        str2 = text.subSequence(spanStart, spanEnd).toString();
                    }
                }
            }
            if (str2 == null) {
                str2 = str;
            }
            FragmentActivity activity = owner.getActivity();
            BBSUrlInfo bBSUrlInfo = owner.urlInfo;
            MenuBuilder menu = new MenuBuilder(activity);
            activity.getMenuInflater().inflate(R.menu.scheme, menu);
            // Browser items are removed for links without "http", so only web links offer them.
            if (!str.contains("http")) {
                menu.removeItem(R.id.openUrlAsBrowser);
                menu.removeItem(R.id.openUrlAsBrowserNext);
            }
            if (FastParser.isUserUrl(str)) {
                MenuItem findItem = menu.findItem(R.id.openUrlAsUserActivity);
                if (findItem != null) {
                    findItem.setVisible(true);
                }
            }
            // Only URLs that parse with a thread key get a bookmark item. The LINK_MENU_MODE
            // preference chooses whether it reads as add or remove.
            BBSUrlInfo e = BBSUrlInfo.parse(str);
            if (e != null && e.threadKey != null) {
                boolean e2 = Prefs.getBooleanPref(Prefs.LINK_MENU_MODE);
                menu.add(0, e2 ? R.string.remove_bookmark : R.string.add_bookmark, 0, !e2 ? R.string.add_bookmark : R.string.remove_bookmark);
            }
            // Closing the dialog re-enables adapter selection, pairing with onPopupShown.
            MenuDialogs.show(activity, str, menu, new FragmentDialogs$1(activity, str, bBSUrlInfo, str2))
                    .setOnDismissListener(new ResListFragment$16$2(this));
        } else if (str.startsWith("NAME:")) {
            // After the 5-character "NAME:" prefix, the rest becomes the name field of a new query
            // for the same thread.
            address = new ResQuery(0, str.substring(5), "", address.threadKey, "", null, (short) 0, null, 0);
            View parent = (View) view.getParent();
            owner.showResContextMenu(address, true, true);
        } else if (str.startsWith("NAMEOPT:")) {
            // Same as the NAME case, but it strips the 8-character "NAMEOPT:" prefix.
            address = new ResQuery(0, str.substring(8), "", address.threadKey, "", null, (short) 0, null, 0);
            View parent = (View) view.getParent();
            owner.showResContextMenu(address, true, true);
        } else {
            // Any other link falls back to the fragment's normal item long-click, with the link
            // view's parent used as the AdapterView.
            owner.onItemLongClick((AdapterView) view.getParent(), view, i, 0L);
        }
    }

    @Override
    public final void onPopupShown() {
        if (owner.adapter != null) {
            owner.adapter.setSelectionEnabled(false);
        }
    }

    @Override
    public final boolean onViewClick(View view) {
        // Only the top bar is handled here. Returning false lets other views' clicks go to their
        // default handling.
        if (view.getId() != R.id.topBar) {
            return false;
        }
        Intent a = ImageListActivity.createIntent(owner.getActivity(), owner.urlInfo);
        if (owner.getActivity() != null) {
            owner.getActivity().startActivity(a);
        }
        // Returns true for the top bar even when no activity was available to start the image
        // list.
        return true;
    }

    @Override
    public final void onReplyClick(ResQuery address) {
        // Builds the URL of the replied-to response and passes it, with the thread id, to
        // MateApplication.openThreadWithOptions. This happens only while an activity is attached.
        String d = owner.urlInfo.getResUrl(address.resNumber);
        if (owner.getActivity() != null) {
            FragmentActivity activity = owner.getActivity();
            MateApplication.openThreadWithOptions(activity, owner, 90, owner.threadId, d, true, (byte) -1);
        }
    }
}
