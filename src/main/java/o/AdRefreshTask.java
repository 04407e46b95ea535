/*
 * Runs a repeating task for a ListFragmentBase and, on each tick, calls a one-argument method
 * named "a" on the fragment's delegate object with false. The Method is found by reflection once
 * and then kept in ReflectionCache.methods, so later ticks reuse it. Exceptions from the lookup or
 * the call are unwrapped to their cause and rethrown unchecked.
 */
package o;

import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;

import java.lang.reflect.Method;

/**
 * Holds a reference to the fragment and reads its delegate field on every tick, so it follows
 * whatever delegate the fragment holds at that moment.
 */
final class AdRefreshTask extends PeriodicTask {
    private ListFragmentBase fragment;

    AdRefreshTask(ListFragmentBase fragment, String str, Handler handler) {
        // The name, the handler and 300000L go to PeriodicTask, which uses them to schedule onTick
        // calls.
        super(str, handler, 300000L);
        this.fragment = fragment;
    }

    @Override
    public final void onTick() {
        try {
            // With no delegate attached, the tick does nothing. The fragment sets delegate only
            // when the delegate class could be built.
            if (fragment.delegate != null) {
                Object target = fragment.delegate;
                try {
                    Object[] args = {false};
                    // The int key names this method in the shared cache. Only the first tick pays
                    // for the class lookup.
                    Object method = ReflectionCache.methods.get(-1508012441);
                    if (method == null) {
                        // Each argument to resolveClass comes from a platform call that returns a
                        // fixed result in practice. For example, Color.blue(0) is 0, so the length
                        // is 4.
                        char key = (char) (37001 - (android.os.Process.myPid() >> 22));
                        int length = Color.blue(0) + 4;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class<?>) ReflectionCache.resolveClass(key, length,
                                1203 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)))
                                .getMethod("a", boolean.class);
                        ReflectionCache.methods.put(-1508012441, method);
                    }
                    ((Method) method).invoke(target, args);
                } catch (Throwable e) {
                    // Method.invoke wraps the target's own exception in an
                    // InvocationTargetException, so the cause is rethrown to bring back the
                    // delegate's original error.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves onTick without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so a checked
        // throwable passes through unchanged.
        throw (T) thrown;
    }
}
