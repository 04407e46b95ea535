// Stand-in for icepick.Icepick (Icepick, frankiesardo/icepick; not served by Maven Central).
// Finds the helper class <target class>$$Icepick (or that of the nearest superclass that has one)
// and lets it save the target's @State fields to, or restore them from, the instance state.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {
    private static final Injector.Object<java.lang.Object> NO_OP = new Injector.Object<java.lang.Object>();
    private static final Map<Class<?>, Injector.Object<?>> INJECTORS = new HashMap<Class<?>, Injector.Object<?>>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target.getClass());
        injector.save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target.getClass());
        injector.restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> Injector.Object<T> injectorFor(Class<?> cls) {
        Injector.Object<?> injector = INJECTORS.get(cls);
        if (injector == null) {
            String name = cls.getName();
            if (cls.getSuperclass() == null || name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                injector = NO_OP;
            } else {
                try {
                    injector = (Injector.Object<?>) Class.forName(name + "$$Icepick", true, cls.getClassLoader()).newInstance();
                } catch (ClassNotFoundException e) {
                    injector = injectorFor(cls.getSuperclass());
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new RuntimeException("Unable to create " + name + "$$Icepick", e);
                }
            }
            INJECTORS.put(cls, injector);
        }
        return (Injector.Object<T>) injector;
    }
}
