/*
 * Process-wide key-value store, reached through INSTANCE, that keeps values in one HashMap and
 * guards each method with the instance lock. put drops null values and contains reports presence.
 * get returns a type default for a missing key, or passes to getStoredValue. That method checks
 * the stored object against the requested class before returning it, treating primitive classes
 * such as Long.TYPE as matching their boxed values.
 */
package o;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class fireMRAIDReadyEvent {
    public static final fireMRAIDReadyEvent INSTANCE;
    public final HashMap<String, Object> values = new HashMap<>();

    private fireMRAIDReadyEvent() {
    }

    /**
     * Stores the value under the key; null values are ignored.
     */
    public final void put(String key, Object obj) {
        synchronized (this) {
            Intrinsics.checkNotNull((Object) key, "");
            // Skipping null keeps any prior value; e.g. put("a", 1) then put("a", null) leaves 1
            // stored.
            if (obj != null) {
                ((Map) values).put(key, obj);
            }
        }
    }

    public final boolean contains(String key) {
        boolean containsKey;
        synchronized (this) {
            Intrinsics.checkNotNull((Object) key, "");
            containsKey = ((Map) values).containsKey(key);
        }
        return containsKey;
    }

    private Object getStoredValue(String key, Class<?> cls) {
        synchronized (this) {
            Intrinsics.checkNotNull((Object) key, "");
            Intrinsics.checkNotNull(cls, "");
            if (values.containsKey(key)) {
                Object obj = values.get(key);
                if (obj != null) {
                    // Passes when the requested class is the primitive type of the boxed value or
                    // equals the value's exact runtime class. For example, a stored Integer 5
                    // passes with Integer.TYPE or Integer.class but throws
                    // IllegalArgumentException with Long.class. A supertype request such as
                    // Number.class also throws.
                    if ((!(obj instanceof Long) || !Intrinsics.areEqual(Long.TYPE, cls)) && ((!(obj instanceof Float) || !Intrinsics.areEqual(Float.TYPE, cls)) && ((!(obj instanceof Boolean) || !Intrinsics.areEqual(Boolean.TYPE, cls)) && ((!(obj instanceof Integer) || !Intrinsics.areEqual(Integer.TYPE, cls)) && ((!(obj instanceof String) || !Intrinsics.areEqual(String.class, cls)) && !Intrinsics.areEqual(obj.getClass(), cls)))))) {
                        throw new IllegalArgumentException("Default and storage type are not same");
                    }
                    return obj;
                }
            }
            // Reached when the key is absent or maps to null.
            return null;
        }
    }

    public final <T> T get(String str, Class<T> clazz) {
        T t;
        synchronized (this) {
            Intrinsics.checkNotNull((Object) str, "");
            Intrinsics.checkNotNull(clazz, "");
            if (!values.containsKey(str)) {
                // Missing keys yield a default value for the requested type
                if (clazz.isAssignableFrom(String.class) || clazz.isAssignableFrom(Set.class) || clazz.isAssignableFrom(getProgressAngle.INSTANCE.getClass()) || Intrinsics.areEqual(clazz, String.class)) {
                    t = null;
                } else if (clazz.isAssignableFrom(Boolean.TYPE) || clazz.isAssignableFrom(BooleanType.INSTANCE.getClass()) || Intrinsics.areEqual(clazz, Boolean.class)) {
                    t = (T) Boolean.FALSE;
                } else if (clazz.isAssignableFrom(Long.TYPE) || clazz.isAssignableFrom(LongType.INSTANCE.getClass()) || Intrinsics.areEqual(clazz, Long.class)) {
                    t = (T) Long.valueOf(0L);
                } else if (clazz.isAssignableFrom(Integer.TYPE) || clazz.isAssignableFrom(IntType.INSTANCE.getClass()) || Intrinsics.areEqual(clazz, Integer.class)) {
                    t = (T) Integer.valueOf(0);
                } else if (clazz.isAssignableFrom(Float.TYPE) || clazz.isAssignableFrom(FloatType.INSTANCE.getClass()) || Intrinsics.areEqual(clazz, Float.class)) {
                    t = (T) Float.valueOf(0.0F);
                } else {
                    t = null;
                }
                return t;
            }
            // Present keys go through the type check, which may throw.
            t = (T) getStoredValue(str, clazz);
        }
        return t;
    }

    public static final class read {
        private read() {
        }

        public read(byte b) {
            this();
        }
    }

    static {
        // Static setup creates one nested marker object, then the single shared instance.
        new read((byte) 0);
        INSTANCE = new fireMRAIDReadyEvent();
    }
}
