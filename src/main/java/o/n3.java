/*
 * Reschedules itself from the delay b.f.PN_(b.d): with delay 16 at uptime 1000, b.g becomes 1016
 * and, when visible and flags allow, the task is rescheduled; a negative delay sets b.g to
 * Long.MIN_VALUE and clears b.e.
 */
package o;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

final class n3 extends n3c {
    n3(nb drawable) {
        super(drawable);
    }

    @Override
    public final void e() {
        final long delay = b.f.PN_(b.d);
        if (delay >= 0) {
            b.g = SystemClock.uptimeMillis() + delay;
            if (b.isVisible() && b.e && !b.c) {
                b.a.remove(this);
                b.j = b.a.schedule(this, delay, TimeUnit.MILLISECONDS);
            }
            if (!b.i.isEmpty() && b.f.d() == b.f.g() - 1) {
                b.b.sendEmptyMessageAtTime(b.d(), b.g);
            }
        }
        else {
            b.g = Long.MIN_VALUE;
            b.e = false;
        }
        if (b.isVisible() && !b.b.hasMessages(-1)) {
            b.b.sendEmptyMessageAtTime(-1, 0L);
        }
    }
}
