/*
 * Calls refresh(true) on the owning ThreadLinkHandler fragment's adapter whenever the dialog is
 * dismissed, if the adapter exists. ThreadLinkHandler attaches it to its link menu.
 */
package o;

import android.content.DialogInterface;

final class MenuDismissListener implements DialogInterface.OnDismissListener {
    private ThreadLinkHandler owner;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.owner.fragment.adapter != null) {
            this.owner.fragment.adapter.refresh(true);
        }
    }

    MenuDismissListener(ThreadLinkHandler threadLinkHandler) {
        this.owner = threadLinkHandler;
    }
}
