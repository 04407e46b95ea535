/*
 * Static helpers: the processor count, read once when the class loads, and a system property
 * lookup that returns null when the property is unset or access is denied.
 */
package o;

public final class SystemInfo {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public static final int getAvailableProcessors() {
        return cpuCount;
    }

    public static final String getSystemProperty(String key) {
        String value;
        try {
            value = System.getProperty(key);
        } catch (SecurityException ignored) {
            value = null;
        }
        return value;
    }
}
