package o;

import android.content.Context;

/**
 * Process-wide singleton created eagerly. context stays null until a caller assigns it.
 */
public final class ContextHolder {
    private static ContextHolder instance = new ContextHolder();
    public Context context;

    public static ContextHolder getInstance() {
        return instance;
    }

    private ContextHolder() {
    }
}
