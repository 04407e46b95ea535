/*
 * clearAll clears the callback that ZipPathValidator applies to zip entry names, using the Base or
 * Api34 object that factory creates.
 */
package o;

import android.os.Build;

import dalvik.system.ZipPathValidator;

public final class PathValidatorCompat {
    // ZipPathValidator only exists from API 34 on; older versions get a no-op.
    private static final LazyHolder<Base> factory = new LazyHolder() {

        @Override
        public final Object create() {
            // UPSIDE_DOWN_CAKE is API level 34, the first level at which Api34 is chosen.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? new Api34() : new Base();
        }
    };

    public static void clearAll() {
        factory.get().clearCallback();
    }

    static class Base {
        public void clearCallback() {
        }
    }

    static final class Api34 extends Base {
        Api34() {
        }

        @Override
        public final void clearCallback() {
            ZipPathValidator.clearCallback();
        }
    }
}
