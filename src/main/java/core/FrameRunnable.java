/*
 * Adapts a Runnable to a Choreographer frame callback; the frame timestamp is ignored.
 */
package core;

import android.view.Choreographer;

public final class FrameRunnable implements Choreographer.FrameCallback {

    public final Runnable action;

    public FrameRunnable(final Runnable action) {
        this.action = action;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        action.run();
    }
}
