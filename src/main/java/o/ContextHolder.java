/*
 * Keeps one process-wide instance, reached through getInstance, whose public context field callers
 * set and read directly.
 */
package o;

import android.content.Context;

public final class ContextHolder {
    public Context context;
    private static ContextHolder INSTANCE = new ContextHolder();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    private ContextHolder() {
    }
}
