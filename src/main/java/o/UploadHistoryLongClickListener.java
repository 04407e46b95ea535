/*
 * Turns a long press on a history row into a menu dialog. It builds a context menu for the pressed
 * row, fills it with the upload-history actions and sends picks back to the fragment's
 * onContextItemSelected. The press is always reported as handled, even when the fragment is
 * detached.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.view.View;
import android.widget.AdapterView;

final class UploadHistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    final UploadHistoryFragment owner;

    UploadHistoryLongClickListener(UploadHistoryFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.owner.getActivity() != null) {
            ContextMenuBuilder menuBuilder = new ContextMenuBuilder(this.owner.getActivity());
            menuBuilder.contextMenuInfo = new AdapterView.AdapterContextMenuInfo(view, i, j);
            this.owner.getActivity().getMenuInflater().inflate(R.menu.context_menu_action_upload_history, menuBuilder);
            MenuDialog.show(this.owner.getActivity(), null, menuBuilder, new UploadHistoryMenuClickListener(this));
            return true;
        }
        return true;
    }
}
