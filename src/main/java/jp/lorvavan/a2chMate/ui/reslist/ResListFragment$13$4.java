/*
 * Restores a saved list position once, after the list has been measured. ResListFragment$13 either
 * runs it directly or passes it to setOnMeasureRunnable. It does nothing unless the fragment is
 * still added and the list exists.
 */
package jp.lorvavan.a2chMate.ui.reslist;

final class ResListFragment$13$4 implements Runnable {

    private ResListFragment$13 owner;

    ResListFragment$13$4(ResListFragment$13 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Without this check the task could run after the fragment was detached and touch a list
        // that is gone.
        if (owner.owner.isAdded() && owner.owner.listView != null) {
            if (owner.owner.pendingAdapterPosition != null) {
                owner.owner.pendingAdapterPosition.restore(owner.owner.listView, owner.owner.state.prevResCount);
                // Clearing the position afterwards makes a second run do nothing.
                owner.owner.pendingAdapterPosition = null;
            }
        }
    }
}
