/*
 * Lists launcher shortcut choices and returns the chosen one to the calling activity as a shortcut
 * result. onViewCreated fills an ArrayAdapter with three items and registers a listener for board
 * chooser results. Tapping the thread list item opens the board chooser, and tapping any other
 * item finishes at once. finishWithShortcut puts the item's intent, icon and title into the result
 * under the standard shortcut extras and finishes the activity.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.torvovo.android.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ArchiveListActivity;
import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import jp.lorvavan.a2chMate.activity.ThreadListActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

public class ShortcutPickerFragment extends ListFragment {
    /**
     * Refers to the thread list item, so clicks and the board chooser result can recognise it by
     * identity.
     */
    ShortcutItem chooseBoardItem;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // simple_list_item_1 shows each item's toString, which is its label.
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1);
        setListAdapter(adapter);

        ShortcutItem ds1 = new ShortcutItem(getString(R.string.shortcut_bookmarks),
                getString(R.string.shortcut_bookmarks_desc),
                R.mipmap.icon
        );
        ds1.intent = new Intent(activity, TabletHomeActivity.class);
        adapter.add(ds1);

        // Its title starts empty and is replaced by the chosen board's title before the shortcut
        // is returned.
        ShortcutItem ds2 = new ShortcutItem(getString(R.string.shortcut_thread_list), "", R.mipmap.icon);
        ds2.intent = new Intent(activity, ThreadListActivity.class);
        chooseBoardItem = ds2;
        adapter.add(ds2);

        ShortcutItem ds3 = new ShortcutItem(getString(R.string.shortcut_archive_list), getString(R.string.shortcut_archive_list), R.mipmap.icon);
        ds3.intent = new Intent(activity, ArchiveListActivity.class);
        adapter.add(ds3);

        ShortcutPickerFragment fragment = this;
        // Registered with this fragment as lifecycle owner, so results under chooseBoard arrive
        // while it is at least started. A null board returns nothing and leaves the picker open.
        getChildFragmentManager().setFragmentResultListener("chooseBoard", this, new BoardChooserDialog.BoardSelectListener() {
            @Override
            public void onBoardSelected(BoardRecord bd) {
                if (bd != null) {
                    ShortcutItem si = fragment.chooseBoardItem;
                    // CLEAR_TOP clears any activities above an existing ThreadListActivity when
                    // the shortcut is launched.
                    si.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    si.title = bd.title;
                    // The board is passed as the string form of its id under bidString.
                    si.intent.putExtra("bidString", bd.bid.toString());
                    fragment.finishWithShortcut(si);
                }
            }
        });
    }

    @Override
    public final void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        if (getActivity() == null) {
            return;
        }

        ShortcutItem si = (ShortcutItem) listView.getItemAtPosition(position);
        // Items are compared by identity, so only the exact object held in chooseBoardItem opens
        // the chooser.
        if (si == this.chooseBoardItem) {
            // The request key matches the chooseBoard listener from onViewCreated, and the chooser
            // is shown with the child manager that listener is registered on.
            DialogFragment dialog = BoardChooserDialog.newInstance(null, false);
            MateApplication.setRequestKey(dialog, "chooseBoard");
            dialog.show(getChildFragmentManager(), "dialog");
        } else {
            finishWithShortcut(si);
        }
    }

    final void finishWithShortcut(ShortcutItem si) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent ret = new Intent();
        ret.putExtra("android.intent.extra.shortcut.INTENT", si.intent);
        // The icon is referenced as a resource in this app's package rather than sent as a bitmap.
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(requireContext(), si.iconResId);
        ret.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", icon);
        ret.putExtra("android.intent.extra.shortcut.NAME", si.title);
        // The result goes back as RESULT_OK, and finishing right after hands control and this
        // result back to the caller.
        getActivity().setResult(Activity.RESULT_OK, ret);

        getActivity().finish();
    }
}
