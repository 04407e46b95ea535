/*
 * Handler with fixed priority 7 that accepts an AdType whose primary flag is off, or on newer APIs
 * whose either flag is off. It counts a client as connected when its connection state equals
 * CONNECTED.
 */
package o;

import android.os.Build;
import kotlin.jvm.internal.Intrinsics;

public final class finish extends handleOrientation {
    private final int priority;

    @Override
    public final boolean accepts(Object write) {
        // Unchecked cast, so a non-AdType argument throws ClassCastException.
        AdType single = (AdType) write;
        Intrinsics.checkNotNull(single, "");
        // From API 26 on, the second flag is checked as well
        if (Build.VERSION.SDK_INT < 26) {
            return !single.primaryFlag;
        }
        return !single.primaryFlag || !single.secondaryFlag;
    }

    public finish(DTBAdCallback listener) {
        super(listener);
        Intrinsics.checkNotNull(listener, "");
        this.priority = 7;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }

    @Override
    public final boolean isConnected(findControllerByIndex client) {
        Intrinsics.checkNotNull(client, "");
        return client.connection.state == ActivityMonitor.CONNECTED;
    }
}
