/*
 * Reacts to the confirm event of the dispose dialog. It saves the three delete choices to that
 * dialog's preferences, marks rateDone, and then starts a DisposeThread on the same dialog.
 */
package o;

import androidx.lifecycle.Observer;

public final class DeleteSettingsListener implements Observer {

    private DisposeOwner owner;
    public DeleteSettingsListener(DisposeOwner disposeOwner) {
        this.owner = disposeOwner;
    }

    @Override
    public final void onChanged(Object obj) {
        DisposeOwner disposeOwner = this.owner;
        DisposeDialog disposeDialog = disposeOwner.disposeDialog;
        // deleteDroppedGroup holds a selected value. indexOfValue finds where that value sits in
        // resourceIds, and keyAt stores the key at that position instead.
        disposeDialog.prefs.edit()
                .putBoolean("deleteRate0",
                        disposeDialog.deleteRate.getValue().booleanValue())
                .putBoolean("deleteDropped",
                        disposeDialog.deleteDropped.getValue().booleanValue())
                .putInt("deleteDroppedGroup",
                        DisposeDialog.resourceIds
                                .keyAt
                                (DisposeDialog.resourceIds
                                        .indexOfValue(disposeDialog.deleteDroppedGroup
                                                .getValue().intValue()))).apply();
        DisposeDialog disposeDialog2 = disposeOwner.disposeDialog;
        // Set before the thread starts, so observers see rateDone before any work runs.
        disposeDialog2.rateDone.setValue(Boolean.TRUE);
        new DisposeThread(disposeDialog2).start();
    }
}
