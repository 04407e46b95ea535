package o;

import android.os.Build;

public final class finish extends handleOrientation {
    private final int priority;

    @Override
    public final boolean accepts(Object write) {
        // Anything that is not an AdType fails this cast with ClassCastException.
        AdType single = (AdType) write;
        Preconditions2.checkNotNull(single, "");
        // From API 26 on, the second flag is checked as well
        if (Build.VERSION.SDK_INT < 26) {
            return !single.primaryFlag;
        }
        // The object is rejected only when both flags are true. For example, primary true and
        // secondary false passes here but fails below API 26.
        return !single.primaryFlag || !single.secondaryFlag;
    }

    public finish(DTBAdCallback listener) {
        super(listener);
        Preconditions2.checkNotNull(listener, "");
        // Every instance reports the same fixed priority of 7.
        this.priority = 7;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }

    @Override
    public final boolean isConnected(findControllerByIndex client) {
        Preconditions2.checkNotNull(client, "");
        return client.connection.state == ActivityMonitor.CONNECTED;
    }
}
