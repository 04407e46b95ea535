/*
 * Handles main-looper messages for an nb owner held weakly, so pending messages don't keep it
 * alive; once it is collected messages are ignored, and what -1 calls owner.invalidateSelf().
 */
package o;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class n3b extends Handler {
    private final WeakReference<nb> c;

    n3b(nb owner) {
        super(Looper.getMainLooper());
        c = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        final nb owner = c.get();
        if (owner == null) {
            return;
        }
        if (msg.what == -1) {
            owner.invalidateSelf();
            return;
        }
        for (na listener : owner.i) {
            int what = msg.what;
        }
    }
}
