/*
 * Delivers events to a setClipToPadding target built from a lifecycle owner, posting each one at
 * the front of the handler's queue. post first runs the previous event if it is still pending.
 * PostedEvent's executed flag stops an event from reaching the target twice when its queued copy
 * runs later.
 */
package o;

import android.os.Handler;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwner;

public final class EventPoster {
    private final Handler handler;
    private PostedEvent pending;
    final setClipToPadding target;

    public EventPoster(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "");
        this.target = new setClipToPadding(owner);
        // The no-argument Handler binds to the current thread's Looper, so the poster must be
        // created on a thread that has one.
        this.handler = new Handler();
    }

    // A still-pending event is delivered first so that events keep their order.
    final void post(setAccessibilityDelegateCompat.IconCompatParcelizer event) {
        PostedEvent previous = this.pending;
        if (previous != null) {
            previous.run();
        }
        PostedEvent postedEvent = new PostedEvent(this.target, event);
        this.pending = postedEvent;
        Intrinsics.checkNotNull(postedEvent);
        this.handler.postAtFrontOfQueue((Runnable) postedEvent);
    }

    public static final class PostedEvent implements Runnable {
        private final setAccessibilityDelegateCompat.IconCompatParcelizer callback;
        private boolean executed;
        private final setClipToPadding target;

        public PostedEvent(setClipToPadding target, setAccessibilityDelegateCompat.IconCompatParcelizer callback) {
            Intrinsics.checkNotNullParameter(target, "");
            Intrinsics.checkNotNullParameter(callback, "");
            this.target = target;
            this.callback = callback;
        }

        @Override
        public final void run() {
            if (this.executed) {
                return;
            }
            // executed is set only after target.e returns, so if that call throws, a later run
            // retries the delivery.
            this.target.e(this.callback);
            this.executed = true;
        }
    }
}
