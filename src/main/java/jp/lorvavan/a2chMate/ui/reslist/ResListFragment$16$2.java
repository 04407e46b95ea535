/*
 * Turns the res list adapter's selection back on when the link menu dialog closes. It undoes the
 * disable done in ResListFragment$16.onPopupShown.
 */
package jp.lorvavan.a2chMate.ui.reslist;

import android.content.DialogInterface;

final class ResListFragment$16$2 implements DialogInterface.OnDismissListener {

    private ResListFragment$16 owner;

    ResListFragment$16$2(ResListFragment$16 owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (owner.owner.adapter != null) {
            owner.owner.adapter.setSelectionEnabled(true);
        }
    }
}
