/*
 * Handles taps and long taps on a link's context menu. The activity, URL, board info and text are
 * fixed at construction. Each item either acts on the URL itself (opens it externally, shows it as
 * an image, searches for it, shares it or copies it) or acts on the stored text and board, or
 * flips a preference. Items it does not consume go on to the MenuHelper.MenuItemHandler base.
 */
package o;

import android.content.Intent;
import android.view.MenuItem;
import androidx.fragment.app.FragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class ContextMenuHandler extends MenuHelper.MenuItemHandler {

    private FragmentActivity activity;
    private String text;
    private String url;
    private BBSUrlInfo bbsInfo;

    /**
     * bbsInfo may be null; text is used only by the open_thread item.
     */
    public ContextMenuHandler(FragmentActivity activity, String url, BBSUrlInfo bbsInfo, String text) {
        this.activity = activity;
        this.url = url;
        this.bbsInfo = bbsInfo;
        this.text = text;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Ids from both R.id and R.string are compared, so the menu items must carry the matching
        // ids.
        int id = menuItem.getItemId();

        if (id == R.id.browse) {
            // ブラウザで開く
            MateApplication.openExternalChooser(activity, 0, url);
            // Returning true marks the tap as consumed; the branches that do not return reach the
            // base handler at the end.
            return true;

        } else if (id == R.id.view_image) {
            // 画像を表示
            ArrayList<String> list = new ArrayList();
            list.add(url);
            MateApplication.openImages(activity, null, list, 0);
            return true;

        } else if (id == R.id.google) {
            // Googleで検索
            try {
                // UTF-8 encoding keeps spaces, '&' and non-ASCII characters from breaking the
                // query. If encoding throws, nothing opens, but the tap still counts as handled.
                String query = URLEncoder.encode(url, "utf-8");
                MateApplication.openExternalChooser(activity, 0, "https://www.google.co.jp/search?q=" + query);
            } catch (UnsupportedEncodingException e) {}
            return true;

        } else if (id == R.id.share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            Intent chooser = Intent.createChooser(shareIntent, "共有");
            activity.startActivity(chooser);
            return true;

        } else if (id == R.id.copy_link) {
            // A plain tap passes false; the long-tap path below passes true.
            ClipboardHelper.copyText(activity, url, false);
            return true;

        } else if (id == R.id.open_thread) {
            // Without board info nothing opens. This branch never returns, so control also reaches
            // the base handler.
            if (bbsInfo != null) {
                NgWordEditorDialog.showOrCreate(activity, activity.getSupportFragmentManager(), text,
                        NgType.WORD, bbsInfo.getBoardId());
            }

        } else if (id == R.string.link_menu_hide_date) {
            // Hiding the date stores true and showing it stores false; both then fall through to
            // the base handler.
            Prefs.setBooleanPref(Prefs.show5chLinkDate, true);
        } else if (id == R.string.link_menu_show_date) {
            Prefs.setBooleanPref(Prefs.show5chLinkDate, false);
        }

        return super.onMenuItemClick(menuItem);
    }

    @Override
    public final boolean onMenuItemLongClick(MenuItem menuItem) {
        // Only copy_link has its own long-tap action. Every other item is sent to the base's
        // onMenuItemClick.
        switch (menuItem.getItemId()) {
            case R.id.copy_link:
                ClipboardHelper.copyText(activity, url, true);
                return true;
            default:
                return super.onMenuItemClick(menuItem);
        }
    }

}
