/*
 * Dismiss listener that releases a CountDownLatch and clears the fragment's progressDialog
 * reference.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

public final class ResEditFragment$37 implements DialogInterface.OnDismissListener {
    private ResEditFragment fragment;
    private CountDownLatch latch;

    public ResEditFragment$37(ResEditFragment fragment, CountDownLatch latch) {
        super();
        this.fragment = fragment;
        this.latch = latch;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Counting down on every dismissal, however it happens, keeps a thread waiting on this
        // latch from blocking forever.
        this.latch.countDown();
        this.fragment.progressDialog = null;
    }
}
