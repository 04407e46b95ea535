/*
 * Progress-dialog task that passes its URL to a static one-String method found by reflection and
 * returns that method's result. The Method is looked up once and cached in ReflectionCache.methods
 * under a fixed key, so later runs skip the lookup.
 */
package jp.lorvavan.a2chMate.task;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import o.ReflectionCache;

public class DeleteImgurFileTask extends ProgressDialogTask {

    private String url;
    public static final int KEY = 50;
    public static final byte[] ENCRYPTED_DATA = {
    };

    public DeleteImgurFileTask(Context context, String message, String url,
            MyAsyncTask.TaskCallbacks<Object> callback) {
        super(context, message, callback);
        this.url = url;
    }

    @Override
    public final Object doInBackground(Object... params) {
        try {
            try {
                String url = this.url;
                try {
                    Object[] args = { url };
                    // 呼び出すメソッドはリフレクションで解決してキャッシュする
                    Object method = ReflectionCache.methods.get(1176898455);
                    if (method == null) {
                        int classIndex = 4 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        float zero = TypedValue.complexToFloat(0);
                        Class<?> owner = (Class<?>) ReflectionCache.resolveClass(
                                (char) (17974 - (zero > 0.0F ? 1 : zero == 0.0F ? 0 : -1)), classIndex,
                                756 - Color.argb(0, 0, 0, 0));
                        byte seed = (byte) 0;
                        byte start = seed;
                        Object[] name = new Object[1];
                        decode(seed, start, (byte) (start - 1), name);
                        // getMethod finds only a public method taking exactly one String; invoke
                        // below passes null as the receiver, so the method must be static.
                        method = owner.getMethod((String) name[0], String.class);
                        ReflectionCache.methods.put(1176898455, method);
                    }
                    return ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // Method.invoke wraps the target's exception in InvocationTargetException, so
                    // its cause is rethrown to expose the real one; lookup failures are rethrown
                    // as they are.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            } catch (Exception e) {
                // An Exception becomes the task's result for the callback instead of failing the
                // background thread.
                return e;
            }
        } catch (Throwable t) {
            // Any other Throwable, such as an Error, is rethrown unchecked through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    // ENCRYPTED_DATA から文字列を組み立てて out[0] に入れる
    private static void decode(short count, int base, int index, Object[] out) {
        // Builds the string from a running value: each step stores the value's low byte, then
        // subtracts the next ENCRYPTED_DATA byte. It produces count * 4 + 1 bytes, and new
        // String(byte[], int) turns each byte into one char whose high byte is zero.
        int value = base * 3 + 99;
        byte[] data = ENCRYPTED_DATA;
        int last = count * 4;
        int pos = index + 4;
        byte[] buf = new byte[last + 1];
        int n = 0;
        if (data == null) {
            value = -value + pos;
        }
        while (true) {
            buf[n] = (byte) value;
            pos++;
            int next = n + 1;
            if (n == last) {
                out[0] = new String(buf, 0);
                return;
            }
            value = -data[pos] + value;
            n = next;
        }
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown unchanged; the
     * RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
