/*
 * Restores a LoadCallback fragment's saved read position on its list, offset by the header count,
 * then clears pendingRestore so it applies once. It does nothing when the fragment is detached,
 * has no list or has nothing pending.
 */
package o;

final class LoadCompleteRunnable implements Runnable {
    private LoadCallback owner;

    LoadCompleteRunnable(LoadCallback loadCallback) {
        this.owner = loadCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.owner.fragment.isAdded() && this.owner.fragment.listView != null && this.owner.fragment.pendingRestore != null) {
            this.owner.fragment.pendingRestore.restoreSelection(this.owner.fragment.listView, this.owner.fragment.viewModel7.headerCount.get());
            this.owner.fragment.pendingRestore = null;
        }
    }
}
