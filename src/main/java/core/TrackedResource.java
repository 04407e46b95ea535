/*
 * Named resource record with an atomic reference count, a volatile listener, and volatile first
 * and last timestamps that start at 0; the name must be non-empty.
 */
package core;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class TrackedResource implements ResourceMonitor {
    public final AtomicInteger refCount = new AtomicInteger(0);
    public final String resourceName;
    public volatile ResourceMonitor.Listener callback;
    public volatile long firstTime = 0;
    public volatile long lastTime = 0;
    public final boolean isFinal = false;

    private TrackedResource(String resourceName, byte b) {
        // TextUtils.isEmpty treats null and zero-length names alike, so either one throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(resourceName)) {
            this.resourceName = resourceName;
            return;
        }
        throw new IllegalArgumentException("resourceName cannot be empty or null!");
    }

    public TrackedResource(String resourceName) {
        this(resourceName, (byte) 0);
    }
}
