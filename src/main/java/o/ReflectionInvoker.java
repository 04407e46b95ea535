/*
 * Computes a keyed digest of the stored string and passes the 32-byte result to a static method
 * named c, found by reflection, returning whatever that method returns. The Method is looked up
 * once and kept in ClassResolver.cache under a fixed key, so later calls skip the class lookup.
 * Any failure, checked or not, leaves call() through rethrow without being wrapped.
 */
package o;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class ReflectionInvoker extends Invocations.Invocation {
    private String data;
    private Object target;

    public ReflectionInvoker(Object img, String url) {
        this.target = img;
        this.data = url;
    }

    @Override
    public final Object call() {
        try {
            HmacGenerator hmacGenerator = new HmacGenerator(new DigestEngine());
            hmacGenerator.init(new KeyMaterial("HMAC_KEY_PLACEHOLDER".getBytes()));
            byte[] bytes = this.data.getBytes();
            // the data goes straight into the underlying digest
            hmacGenerator.digest.update(bytes, 0, bytes.length);
            // The final value fills this 32-byte buffer, which becomes the only argument of the
            // reflected call.
            byte[] obj = new byte[32];
            hmacGenerator.doFinal(obj);
            try {
                Object[] args = {obj};
                Object localObject1 = ClassResolver.cache.get(490370617);
                if (localObject1 == null) {
                    Class localClass = (Class) ClassResolver.lookupClass((char) (ViewConfiguration.getEdgeSlop() >> 16), 3 + (ViewConfiguration.getEdgeSlop() >> 16), 636 + TextUtils.getCapsMode("", 0, 0));
                    Class[] arrayOfClass = new Class[1];
                    arrayOfClass[0] = byte[].class;
                    localObject1 = localClass.getDeclaredMethod("c", arrayOfClass);
                    ClassResolver.cache.put(490370617, localObject1);
                }

                return ((Method) localObject1).invoke(null, args);
            } catch (Throwable localReflectiveOperationException) {
                if (localReflectiveOperationException.getCause() != null) {
                    throw localReflectiveOperationException.getCause();
                }
                throw localReflectiveOperationException;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception pass through a method that declares
        // none. The return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
