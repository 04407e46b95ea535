/*
 * Handles a tap on one listed activity. It copies the dialog's base intent, points the copy at the
 * tapped entry, posts it as a fragment result under the view model's request key, and dismisses
 * the dialog.
 */
package o;

import android.content.Intent;
import android.os.Bundle;

final class ActivityPickItemListener implements ActivityListAdapter.ItemClickCallback {
    private ActivityPickListener listener;

    ActivityPickItemListener(ActivityPickListener l) {
        this.listener = l;
    }

    @Override
    public final void onItemClick(Object value) {
        ListItemInfo info = (ListItemInfo) value;
        // Copying leaves the view model's intent unchanged, so each tap starts from the same base.
        // setClassName takes the package name first and the class name second, here the item's
        // title and description.
        Intent intent = new Intent(this.listener.dialog.viewModel.intent);
        intent.setClassName(info.title, info.description);
        ActionPickerDialog dialog = this.listener.dialog;
        if (dialog.viewModel != null) {
            Bundle args = new Bundle();
            args.putParcelable("android.intent.extra.INTENT", intent);
            dialog.getParentFragmentManager().setFragmentResult(dialog.viewModel.requestKey, args);
        }
        // The dialog is dismissed whether or not a result was posted.
        this.listener.dialog.dismiss();
    }

}
