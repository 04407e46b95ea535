package o;

import android.content.Context;

/**
 * Process-wide singleton. context stays null until some caller assigns it.
 */
public final class ContextHolder {
    private static ContextHolder INSTANCE = new ContextHolder();
    public Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    private ContextHolder() {
    }
}
