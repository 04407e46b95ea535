/*
 * Runs one reflective static call on a background thread behind a progress dialog. The argument
 * string is passed to a method that takes a single String; the method is looked up once and cached
 * in ReflectionCache under a fixed key. The call's result becomes the task result. On failure the
 * error is unwrapped to its cause; an Exception is returned as the result, while any other
 * throwable is rethrown unchecked.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;
import jp.lorvavan.a2chMate.task.ProgressDialogTask;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class ReflectiveCallTask extends ProgressDialogTask {
    private String argument;

    public ReflectiveCallTask(Context context, String name, String argument, MyAsyncTask.TaskCallbacks<Object> callback) {
        super(context, name, callback);
        this.argument = argument;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        try {
            try {
                String argument = this.argument;
                try {
                    Object[] args = {argument};
                    // On later calls the method comes from the cache, so the class is not resolved
                    // again.
                    Object method = ReflectionCache.methods.get(633593287);
                    if (method == null) {
                        Class lookupClass = (Class) ReflectionCache.resolveClass(
                                (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 17893),
                                Color.argb(0, 0, 0, 0) + 37,
                                1514 - MotionEvent.axisFromString(""));
                        method = lookupClass.getMethod("c",
                                String.class);
                        ReflectionCache.methods.put(633593287, method);
                    }
                    return ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // invoke wraps the target's own exception in InvocationTargetException, so the
                    // cause is thrown instead to surface the real failure.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (Exception e) {
                // Exceptions become the task result, so callers must check whether the result is
                // an Exception.
                return e;
            }
        } catch (Throwable t) {
            // Only non-Exception throwables such as Errors reach here, and they propagate
            // unchecked.
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T erases to Throwable, so a checked exception is thrown without a throws
        // clause; the declared return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
