/*
 * Process-wide singleton created lazily through the holder idiom: the JVM builds `instance` when
 * `Holder` is first used. It holds a concurrent set of soft references to `TrackedObject` plus a
 * `ReferenceQueue` for them.
 */
package o;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ReferenceRegistry {
    static final class Holder {
         static final ReferenceRegistry instance = new ReferenceRegistry();
    }

    private final Object lock = new Object();
    final Map<SoftReference<TrackedObject>, Boolean> references = new ConcurrentHashMap<>();
    final ReferenceQueue<TrackedObject> queue = new ReferenceQueue<>();
}
