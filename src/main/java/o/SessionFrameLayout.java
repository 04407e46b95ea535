/*
 * A FrameLayout that, when constructed, creates a helper object through a constructor loaded by
 * reflection. It then sets its background color from the theme and may add a ripple. initSession
 * later calls method e on that helper with a fixed string, then builds another object, loaded by
 * reflection, from this view, its title and two string arrays. Constructors and methods found by
 * reflection are looked up once and kept in ClassRegistry.cache under integer keys. Failures are
 * unwrapped to their cause and rethrown without declaring checked exceptions.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.R;

public class SessionFrameLayout extends FrameLayout {
    public Boolean enabled;
    private MateApplication prefs;
    public Object instance;
    public Enum mode;
    /**
     * Set once in the constructor and used as the target of the reflective call in initSession.
     */
    public final Object nativeObject;
    /**
     * Passed as the second constructor argument in initSession, so it must be set before that call
     * or null is passed.
     */
    public String title;

    public SessionFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        try {
            Object newInstance;
            try {
                Object[] args = {this};
                // A cache hit skips class loading and constructor lookup; on a miss the result is
                // stored so later instances reuse it.
                Object constructor = ClassRegistry.cache.get(1706199924);
                if (constructor == null) {
                    char c = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    int i = 29 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    constructor = ((Class) ClassRegistry.loadClass(c, i,
                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1238))
                            .getDeclaredConstructor(SessionFrameLayout.class);
                    ClassRegistry.cache.put(1706199924, constructor);
                }
                newInstance = ((Constructor) constructor).newInstance(args);
            } catch (Throwable th) {
                // Reflection wraps errors thrown inside the constructor in
                // InvocationTargetException; rethrowing the cause surfaces the real error, while a
                // throwable without a cause is rethrown as-is.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            this.nativeObject = newInstance;
            this.prefs = MateApplication.get(context);
            // Outside WindowBackgroundActivity the theme's windowColor2 is used, falling back to
            // opaque black (-16777216 is 0xFF000000) when that color is 0.
            if (!(context instanceof WindowBackgroundActivity)) {
                if (ThemeStyle.from(context).windowColor2 != 0) {
                    setBackgroundColor(ThemeStyle.from(context).windowColor2);
                } else {
                    setBackgroundColor(-16777216);
                }
            } else {
                setBackgroundColor(ThemeStyle.from(context).windowBackgroundColor);
            }
            ThemeStyle from = ThemeStyle.from(context);
            // A ripple of the ripple_thickness dimension is added only when the theme enables
            // ripples and isThemeLoaded is false.
            if (from.enableRipple && !from.isThemeLoaded) {
                DataBinderMapperImpl.e(this, getResources().getDimension(R.dimen.ripple_thickness));
            }
        } catch (Throwable er2) {
            // Rethrows checked throwables from reflection unwrapped, so callers see the original
            // type even though the constructor declares none.
            throw sneakyThrow(er2);
        }
    }

    /**
     * Each call invokes e on the helper again and creates a new object; only the reflective
     * lookups are cached.
     */
    public final Object initSession() {
        try {
            Object obj = this.nativeObject;
            Throwable th;
            try {
                Object[] args = {"https://www.vendor.example/products/app/"};
                Object method = ClassRegistry.cache.get(-1682008950);
                if (method == null) {
                    method = ((Class) ClassRegistry.loadClass((char) Color.argb(0, 0, 0, 0),
                            TextUtils.getTrimmedLength("") + 29,
                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 1239)).getMethod("e", String.class);
                    ClassRegistry.cache.put(-1682008950, method);
                }
                ((Method) method).invoke(obj, args);
                String title = this.title;
                String[] appIds = {"YOUR_APP_ID", "YOUR_APP_ID"};
                String[] slotIds = {"YOUR_SLOT_ID", "YOUR_SLOT_ID"};
                try {
                    Object[] args2 = {this, title, appIds, slotIds, Boolean.FALSE};
                    Object constructor = ClassRegistry.cache.get(-1972132087);
                    if (constructor == null) {
                        constructor = ((Class) ClassRegistry.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                (KeyEvent.getMaxKeyCode() >> 16) + 5,
                                1268 - (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                .getDeclaredConstructor(SessionFrameLayout.class, String.class, String[].class,
                                        String[].class, Boolean.class);
                        ClassRegistry.cache.put(-1972132087, constructor);
                    }
                    // Returns the new object directly; if construction fails, the error falls
                    // through to the shared unwrapping below.
                    return ((Constructor) constructor).newInstance(args2);
                } catch (Throwable th2) {
                    th = th2;
                }
            } catch (Throwable th2) {
                th = th2;
            }
            // Failures of both the method call and the construction end here, and th is always set
            // on this path because both inner blocks either return or assign it.
            Throwable cause = th.getCause();
            if (cause != null) {
                throw cause;
            }
            throw th;
        } catch (Throwable er2) {
            throw sneakyThrow(er2);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only delegates, so touch handling is the same as FrameLayout's.
        return super.dispatchTouchEvent(motionEvent);
    }

    /* Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
