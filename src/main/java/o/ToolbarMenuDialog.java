/*
 * Shows the action menu for one post as a dialog owned by the parent ResListFragment. The items
 * come from a user-editable ButtonList, stored as JSON in the resMenuDialog preferences and merged
 * over createDefaultItems. createMenu turns that list into a MenuBuilder and sets titles, checked
 * states and enabled states from the post's flags. The edit button opens
 * ToolbarSettingsDialogFragment, whose result is saved and rebuilds the adapter's menu in place.
 * When the parent has no selected post, the base dialog is returned instead and onResume dismisses
 * it.
 */
package o;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import jp.lorvavan.a2chMate.R;
import core.MenuItemPopulator;
import core.Post;
import app.TalkUrls;
import app.ToolbarSettingsDialogFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public class ToolbarMenuDialog extends BaseDialogFragment {
    /**
     * The current item configuration. It is loaded in onCreateDialog before createMenu iterates
     * it, and it is replaced whenever a settings result arrives.
     */
    private ButtonList mToolbarItems;
    private MenuBaseAdapter mAdapter;

    public static ToolbarMenuDialog newInstance() {
        ToolbarMenuDialog self = new ToolbarMenuDialog();
        return self;
    }

    /**
     * Defaults in display order. The first argument is the item id that createMenu looks up (30
     * bookmark, 31 hide, 35 open link, 36 important, 70 to 74 share targets). The array size of 18
     * must match the number of assignments, or a slot stays null or the index runs past the end.
     */
    private static ButtonList createDefaultItems() {
        ButtonInfo[] buttons = new ButtonInfo[18];
        int i = 0;
        buttons[i++] = new ButtonInfo(50, R.drawable.ic_res_reply, R.string.res_menu_reply, 0, true);
        buttons[i++] = new ButtonInfo(51, R.drawable.ic_res_reply, R.string.res_menu_reply_quote, 0, false);
        buttons[i++] = new ButtonInfo(52, R.drawable.ic_res_reply, R.string.res_menu_reply_all, 0, false);
        buttons[i++] = new ButtonInfo(53, R.drawable.ic_res_reply, R.string.res_menu_reply_name, 0, false);
        buttons[i++] = new ButtonInfo(54, R.drawable.ic_res_reply, R.string.res_menu_reply_id, 0, false);
        buttons[i++] = new ButtonInfo(31, R.drawable.ic_res_hide, R.string.res_menu_hide, 0, true);
        buttons[i++] = new ButtonInfo(30, R.drawable.ic_res_bookmark, R.string.res_menu_bookmark, 0, true);
        buttons[i++] = new ButtonInfo(36, R.drawable.ic_res_important, R.string.res_menu_important, 0, false);
        buttons[i++] = new ButtonInfo(60, R.drawable.ic_res_ng, R.string.res_menu_ng, 0, true);
        buttons[i++] = new ButtonInfo(61, R.drawable.ic_res_ng, R.string.ng_id_title, 0, false);
        buttons[i++] = new ButtonInfo(20, R.drawable.ic_res_share, R.string.res_menu_share, 0, true);
        buttons[i++] = new ButtonInfo(21, R.drawable.ic_res_copy, R.string.res_menu_copy, 0, true);
        buttons[i++] = new ButtonInfo(35, R.drawable.ic_res_open_link, R.string.res_menu_open_link, 0, true);
        buttons[i++] = new ButtonInfo(70, R.drawable.ic_res_share, R.string.res_menu_share_to, 0, true);
        buttons[i++] = new ButtonInfo(71, R.drawable.ic_res_share, R.string.res_menu_share_to, 0, true);
        buttons[i++] = new ButtonInfo(72, R.drawable.ic_res_share, R.string.res_menu_share_to, 0, false);
        buttons[i++] = new ButtonInfo(73, R.drawable.ic_res_share, R.string.res_menu_share_to, 0, false);
        buttons[i++] = new ButtonInfo(74, R.drawable.ic_res_share, R.string.res_menu_share_to, 0, false);

        return new ButtonList(0, 0, buttons);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast requires that this dialog be shown as a child of a ResListFragment.
        ResListFragment fragment = (ResListFragment) getParentFragment();
        if (fragment == null) {
            throw new IllegalStateException("getParentFragment() == null");
        }

        ResListFragment.PostSelection selection = fragment.selection;
        if (selection == null) {
            // Without a selected post, mAdapter stays null, and onResume dismisses the base dialog
            // returned here.
            return super.onCreateDialog(savedInstanceState);
        }

        Post post = selection.post;
        if (post == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        Activity context = fragment.getActivity();

        // Must run before createMenu below, which reads mToolbarItems.
        mToolbarItems = loadItems(context);

        int statusCode = post.statusCode;
        mAdapter = new MenuBaseAdapter(context, R.layout.menu_dialog_row, createMenu());
        DialogFactory.PopupListener popupListener = fragment.popupListener;
        Dialog dialog = DialogFactory.createDialog(context,
                String.valueOf(statusCode), mAdapter, popupListener, R.layout.menu_dialog);

        View edit = dialog.findViewById(R.id.edit_settings);
        if (edit != null) {
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current list and a freshly built default list are both handed to the
                    // settings dialog. Its answer comes back under the same key through the
                    // listener registered further down.
                    ToolbarSettingsDialogFragment.
                            newInstance("toolbarSettingsResult", mToolbarItems, createDefaultItems(), false).
                            show(getChildFragmentManager(), "dialog");
                }
            });
        }

        BBSUrlInfo info = fragment.boardInfo;
        // For boards of type 4 that have a thread id, button1 becomes a report button that opens
        // the URL from TalkUrls.buildReportUrl with a VIEW intent. NEW_TASK is added because the
        // context is not guaranteed to be an activity.
        if (info != null && info.type == 4 && info.threadId != null) {
            Button share = dialog.findViewById(R.id.button1);
            if (share != null) {
                share.setText("通報");
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = TalkUrls.buildReportUrl(
                                info.boardName, info.threadId, post.statusCode);

                        if (getContext() != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }

                        dismiss();
                    }
                });
            }
        }
        // This check runs after the type 4 one and uses the same button1, so when both conditions
        // hold, this text and listener replace the report button's. It needs both the thread URL
        // and the post's first word.
        if(info != null && info.isTest5chHost()) {
            String threadUrl = info.getUrl();
            String message = post.getFirstWord();
            Button share = dialog.findViewById(R.id.button1);
            if (share != null && message != null && threadUrl != null) {
                share.setText("どんぐり大砲");
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The donguri host is DonguriLinks.baseConfig.

                        FragmentManager fm = getParentFragmentManager();
                        // Appends the confirm path segment to the base URL, then adds the thread
                        // URL and the post's first word as the url and date query parameters,
                        // which HttpUrl.Builder percent-encodes. The page is shown on the parent
                        // fragment manager, so it stays open after this dialog is dismissed.
                        okhttp3.HttpUrl.Builder builder = DonguriLinks.baseConfig.newBuilder();
                        builder.addPathSegment("confirm");
                        WebViewFragment2.newInstance(builder
                                .addQueryParameter("url", threadUrl)
                                .addQueryParameter("date", message).build().toString())
                                .show(fm, "cannon");

                        dismiss();
                    }
                });
            }
        }
        // Registered on the child fragment manager, where the settings dialog is shown, with this
        // fragment as lifecycle owner. Each result is saved, and the existing adapter gets a
        // rebuilt menu instead of the dialog being recreated.
        getChildFragmentManager().setFragmentResultListener("toolbarSettingsResult", this, new ToolbarSettingsDialogFragment.ResultListener() {
            @Override
            public void onSettingsResult(ButtonList button) {
                mToolbarItems = button;
                saveItems(getActivity(), mToolbarItems);
                mAdapter.menu = createMenu();
                mAdapter.notifyDataSetChanged();
            }
        });

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter == null) {
            dismiss();
        }
    }

    /**
     * Starts from the defaults and merges in the list parsed from the stored JSON, which is read
     * as an empty string when nothing has been saved yet. What survives the merge is up to
     * ButtonList.merge.
     */
    private static ButtonList loadItems(Context context) {
        SharedPreferences pref = context.getSharedPreferences("resMenuDialog", Context.MODE_PRIVATE);
        ButtonList items = createDefaultItems();
        ButtonList loadedItems = new ButtonList(pref.getString("toolbarSettings", ""));

        items.merge(loadedItems);
        return items;
    }

    public static void saveItems(Context context, ButtonList buttons) {
        SharedPreferences pref = context.getSharedPreferences("resMenuDialog", Context.MODE_PRIVATE);
        pref.edit().putString("toolbarSettings", buttons.toJson()).apply();
    }

    /**
     * Attaches an intent to one button by id and saves the whole list again; an unknown id leaves
     * the preferences untouched. Because the list is reloaded here, an open dialog keeps its own
     * copy until it is rebuilt.
     */
    public static void updateItemIntent(Context context, int buttonId, Intent intent) {
        ButtonList items = loadItems(context);
        ButtonInfo button = null;
        int index = items.indexOfId(buttonId);
        if (index != -1) {
            button = items.get(index);
        }
        if (button != null) {
            button.intent = intent;
            SharedPreferences pref = context.getSharedPreferences("resMenuDialog", Context.MODE_PRIVATE);
            pref.edit().putString("toolbarSettings", items.toJson()).apply();
        }
    }

    /**
     * Requires a ResListFragment parent with filterState and selection set, and an attached
     * activity. Each missing piece throws IllegalStateException.
     */
    final MenuBuilder createMenu() {
        ResListFragment fragment = (ResListFragment) getParentFragment();
        if (fragment == null) {
            throw new IllegalStateException("getParentFragment() == null");
        }

        FilterState state = fragment.filterState;
        if (state == null) {
            throw new IllegalStateException("fragment.mState == null");
        }

        ResListFragment.PostSelection selection = fragment.selection;
        if (selection == null) {
            throw new IllegalStateException("fragment.mContextMenuTarget == null");
        }

        FlagIndex datFileInfo = state.getDatFileInfo();
        Post post = selection.post;
        Activity context = getActivity();
        if (context == null) {
            throw new IllegalStateException("getActivity() == null");
        }
        ThemeStyle style = fragment.filterState.style;

        MenuBuilder popupMenu = new MenuBuilder(context);
        // Only visible items are added, in list order. Each icon is tinted with the theme's accent
        // text color, and the stored intent is attached to the item.
        for (ButtonInfo item : mToolbarItems) {
            if (item.visible) {
                Drawable icon = item.getDrawable(context, style.accentTextColor);

                MenuItem menuItem = popupMenu.add(0, item.buttonId, 0, item.summaryRes);
                menuItem.setIcon(icon);
                menuItem.setIntent(item.intent);
            }
        }
        {
            // The lookup can return null because hidden items are never added. Bookmark (30) and
            // important (36) test flag bits 1 and 16 for the post's statusCode and switch to the
            // clear title when the bit is set. Without dat info, both items are disabled.
            MenuItem item = popupMenu.findItem(30);
            if (item != null) {
                if (datFileInfo != null) {
                    boolean checked = datFileInfo.hasFlag(post.statusCode, 1);
                    item.setChecked(checked);
                    item.setTitle(checked ? R.string.res_menu_clear : R.string.res_menu_bookmark);
                } else {
                    item.setEnabled(false);
                }
            }
        }
        {
            MenuItem item = popupMenu.findItem(36);
            if (item != null) {
                if (datFileInfo != null) {
                    boolean checked = datFileInfo.hasFlag(post.statusCode, 16);
                    item.setChecked(checked);
                    item.setTitle(checked ? R.string.res_menu_clear : R.string.res_menu_important);
                } else {
                    item.setEnabled(false);
                }
            }
        }
        {
            // Unlike bookmark and important, a missing datFileInfo throws here, and for item 62
            // below.
            MenuItem item = popupMenu.findItem(31);
            if (item != null) {
                if (datFileInfo != null) {
                    int flag = datFileInfo.getFlag(post.statusCode);

                    boolean hidden;
                    // Mask 6 covers bits 2 and 4. For example, flag 4 counts as explicit with
                    // hidden false, even if post.isMostlySymbols() is true. Flag 0 falls back to
                    // post.isMostlySymbols().
                    if ((flag & 6) != 0) {
                        // 明示的にフラグがセットされている
                        hidden = (flag & 2) != 0;
                    } else {
                        // フラグがセットされていない
                        hidden = post.isMostlySymbols();
                    }

                    item.setChecked(hidden);
                    item.setTitle(hidden ? R.string.res_menu_unhide : R.string.res_menu_hide);
                } else {
                    throw new IllegalStateException("datFileInfo == null");
                }
            }
        }
        {
            // Flag bit 8 selects between the mark and unmark titles.
            MenuItem item = popupMenu.findItem(62);
            if (item != null) {
                if (datFileInfo != null) {
                    boolean checked = datFileInfo.hasFlag(post.statusCode, 8);
                    item.setChecked(checked);
                    item.setTitle(checked ? R.string.res_menu_unmark : R.string.res_menu_mark);
                } else {
                    throw new IllegalStateException("datFileInfo == null");
                }
            }
        }
        // For share targets 70 to 74, the post's share extras are written into each item's stored
        // intent, and MenuItemPopulator reports whether the intent found a target. If it found
        // none, the intent is removed from the item.
        for (int i = 70; i <= 74; i++) {
            MenuItem item = popupMenu.findItem(i);
            if (item != null) {
                Intent intent = item.getIntent();
                if (intent != null) {
                    fragment.putShareExtras(intent, post);
                    boolean found = MenuItemPopulator.populateMenuItem(getActivity(), item, intent);
                    if (!found) {
                        item.setIntent(null);
                    }
                } else {
                    fragment.putShareExtras(new Intent(), post);
                }
            }
        }

        // Open link (35) is enabled only when the selection belongs to the adapter returned by
        // applyToolbarGravity, its position is not 0, and the item at that position has rank 0.
        // For example, position 3 with rank 0 is enabled, while rank 2 or position 0 is disabled.
        MenuItem item = popupMenu.findItem(35);
        if (item != null) {
            if (selection != null && fragment.applyToolbarGravity() != null &&
                    fragment.applyToolbarGravity() == selection.adapter &&
                    selection.position != 0
            ) {
                PostListAdapter adapter = selection.adapter;
                int position = selection.position;
                boolean isOne = adapter.items.get(position).rank == 0;
                item.setEnabled(isOne);
            } else {
                item.setEnabled(false);
            }
        }

        return popupMenu;
    }
}
