/*
 * Worker thread that applies the dialog's chosen options: it reads the three option values, runs
 * deleteFlagged and deleteDroppedByGroup as enabled, and posts the summed counts, then the
 * finished flag and the reset event, back to the dialog.
 */
package o;

final class SaveThread extends Thread {
    private DisposeDialog dialog;

    SaveThread(DisposeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        DisposeDialog dialog = this.dialog;
        boolean deleteRateChecked = dialog.deleteRate.getValue().booleanValue();
        boolean deleteDroppedChecked = dialog.deleteDropped.getValue().booleanValue();
        // The stored value is a resource id, so it is converted back to its group index (0, 1 or
        // 2) before being passed to deleteDroppedByGroup.
        int groupKey = DisposeDialog.resourceIds.keyAt(DisposeDialog.resourceIds.indexOfValue(dialog.deleteDroppedGroup.getValue().intValue()));
        DisposeDialog.ResultCounts emptyResult = new DisposeDialog.ResultCounts(0, 0, 0);
        DisposeDialog.ResultCounts flaggedResult = deleteRateChecked ? DisposeDialog.deleteFlagged() : emptyResult;
        DisposeDialog.ResultCounts droppedResult = deleteDroppedChecked ? DisposeDialog.deleteDroppedByGroup(groupKey) : emptyResult;
        // postValue is used because this runs off the main thread; a disabled option contributes
        // the zero triple to each sum.
        dialog.resultHolder.postValue(new DisposeDialog.ResultCounts(flaggedResult.skipped + droppedResult.skipped, flaggedResult.added + droppedResult.added, flaggedResult.failed + droppedResult.failed));
        this.dialog.rateDone.postValue(Boolean.FALSE);
        this.dialog.resetSignal.event.postValue(null);
        super.run();
    }
}
