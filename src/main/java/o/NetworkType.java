/*
 * Holds two lists, listeners and pending, in one instance built by the static initializer. The
 * private constructor leaves getInstance as the only way to reach it.
 */
package o;

import java.util.ArrayList;

public final class NetworkType {
    public final ArrayList listeners;
    public final ArrayList pending;
    private static NetworkType INSTANCE;

    static {
        NetworkType.INSTANCE = new NetworkType();
    }

    private NetworkType() {
        super();
        this.listeners = new ArrayList();
        this.pending = new ArrayList();
    }

    public static NetworkType getInstance() {
        return NetworkType.INSTANCE;
    }
}
