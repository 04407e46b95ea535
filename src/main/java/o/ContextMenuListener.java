package o;

import jp.lorvavan.a2chMate.R;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.Prefs;
import androidx.lifecycle.Observer;

/**
 * Shows the more menu. Plain clicks pass false and context clicks pass true as handleMenuAction's
 * alternative flag.
 */
public final class ContextMenuListener implements Observer {
    private ThreadMenuDialog dialog;

    @Override
    public final void onChanged(Object value) {
        ThreadMenuDialog fragment = this.dialog;
        if (fragment.getActivity() != null) {
            MenuHelper.showMenu(fragment.getActivity(), R.string.MoreMenu, R.menu.thread_context, new MenuHelper.Callback() {
                @Override
                public final boolean onPrepareMenu(Menu menu) {
                    ExcludeListStore.create(fragment.getActivity());
                    String title = fragment.viewModel.mThreadTitle;
                    // An empty title cannot match the list, so only the add item is kept.
                    if (TextUtils.isEmpty(title)) {
                        menu.removeItem(R.id.excludeFavoriteTitle);
                        return true;
                    }
                    // The title and every list line are normalized with the same parts object, so
                    // the comparison is like for like.
                    core.TextConverter threadTitleParts = new core.TextConverter();
                    String normalizedTitle = core.TextUtil.normalizeTitle(threadTitleParts, title);
                    ArrayList<String> favorites = new ArrayList<>();
                    // The list is stored as one string with one title per line. Lines that are
                    // empty after normalizing are skipped.
                    String favoriteList = Prefs.getStringPref(Prefs.favoriteExcludeList);
                    if (!TextUtils.isEmpty(favoriteList)) {
                        for (String line : favoriteList.split("\n")) {
                            String normalizedLine = core.TextUtil.normalizeTitle(threadTitleParts, line);
                            if (normalizedLine.length() > 0 && !favorites.contains(line)) {
                                favorites.add(normalizedLine);
                            }
                        }
                    }
                    // Offer only the action that fits whether the title is already registered
                    for (String favorite : favorites) {
                        if (core.TextUtil.looselyMatches(favorite, normalizedTitle)) {
                            menu.removeItem(R.id.addFavoriteTitle);
                            return true;
                        }
                    }
                    // No entry matched, so the title is not registered and only the add item
                    // remains.
                    menu.removeItem(R.id.excludeFavoriteTitle);
                    return true;
                }

                @Override
                public final boolean onMenuItemClick(MenuItem menuItem) {
                    return fragment.handleMenuAction(menuItem.getItemId(), false);
                }

                @Override
                public final boolean onContextItemClick(MenuItem menuItem) {
                    return fragment.handleMenuAction(menuItem.getItemId(), true);
                }
            });
        }
    }

    public ContextMenuListener(ThreadMenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
