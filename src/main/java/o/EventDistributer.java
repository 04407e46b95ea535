/*
 * Holds a required, non-null configuration object that callers read through its public field.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class EventDistributer {
    public final EventDistributerConfig config;

    public EventDistributer(EventDistributerConfig config) {
        Intrinsics.checkNotNull(config, "");
        this.config = config;
    }
}
