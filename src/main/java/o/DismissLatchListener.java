/*
 * Dismiss listener that counts down a CountDownLatch, releasing any thread waiting on it, and then
 * clears the fragment's currentDialog reference.
 */
package o;

import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

final class DismissLatchListener implements DialogInterface.OnDismissListener {

    private ResEditFragment fragment;

    private CountDownLatch latch;

    DismissLatchListener(ResEditFragment fragment, CountDownLatch latch) {
        this.fragment = fragment;
        this.latch = latch;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.latch.countDown();
        this.fragment.currentDialog = null;
    }
}
