package app;

/**
 * Looks up {@code libcore.io.Memory}, which is only used when Robolectric is not present.
 */
final class LibcoreMemory {

    /**
     * Both lookups run once at class init; any failure leaves null.
     */
    private static final Class<?> libcoreClass = loadClassOrNull("libcore.io.Memory");

    private static final boolean robolectricPresent = loadClassOrNull("org.robolectric.Robolectric") != null;

    /**
     * Libcore is used only when its class loaded and Robolectric is absent.
     */
    static boolean isLibcoreAvailable() {
        return libcoreClass != null && !robolectricPresent;
    }

    static Class<?> getLibcoreClass() {
        return libcoreClass;
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> loadClassOrNull(String className) {
        try {
            return (Class<T>) Class.forName(className);
        } catch (Throwable e) { // Including ClassNotFoundException, IllegalAccessException
            return null;
        }
    }
}
