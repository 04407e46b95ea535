/*
 * Looks up a protobuf ExtensionRegistry class by name once, when the class loads. c() fetches its
 * empty registry by reflection. If the class is missing or the call or cast fails, it returns
 * isStateSaved.a instead.
 */
package o;

final class isAdded {
    private static Class<?> e = isAdded.e();

    private static Class<?> e() {
        try {
            return Class.forName("androidx.datastore.preferences.protobuf.ExtensionRegistry");
        }
        catch (ClassNotFoundException classNotFoundException) {
            return null;
        }
    }

    public static isStateSaved c() {
        Class<?> clazz = e;
        if (clazz != null) {
            try {
                return (isStateSaved)clazz.getDeclaredMethod("getEmptyRegistry", new Class[0]).invoke(null, new Object[0]);
            }
            catch (Exception exception) {}
        }
        return isStateSaved.a;
    }
}
