/*
 * Decides whether a message at a given level would pass, combining a platform log check made once
 * at class load with a minimum level that starts at Warn and can be changed through setLogLevel.
 * The public helpers only evaluate these checks and discard the results, so they produce no
 * output.
 */
package ads;

import android.util.Log;

public final class DebugLog
{
    private static boolean enabled;
    private static LogLevel logLevel;
    
    private static boolean isLoggable(final LogLevel level) {
        // A level passes only when logging is enabled and its value is at least the configured
        // level's value, and nothing passes while the configured level is Off.
        return DebugLog.enabled && DebugLog.logLevel.value <= level.value && DebugLog.logLevel != LogLevel.Off;
    }
    
    public static void setLogLevel(final LogLevel logLevel) {
        DebugLog.logLevel = logLevel;
    }
    
    // Output is stripped; the following methods only evaluate the level checks.
    public static void debugEnabled() {
        final boolean loggable = isLoggable(LogLevel.Debug);
    }
    
    public static void checkWarnLevel() {
        final int value = DebugLog.logLevel.value;
        final int value2 = LogLevel.Warn.value;
    }
    
    public static void isOffLevel() {
        final int value = DebugLog.logLevel.value;
        final int value2 = LogLevel.Off.value;
    }
    
    public static void logDebugMessage(final String message) {
        final boolean loggable = isLoggable(LogLevel.Debug);
    }
    
    public static void logOffMessage(final String message) {
        final int value = DebugLog.logLevel.value;
        final int value2 = LogLevel.Off.value;
    }
    
    static {
        try {
            // Any Throwable from the platform check leaves logging disabled instead of failing
            // class initialization.
            DebugLog.enabled = Log.isLoggable("test", 7);
        }
        catch (Throwable t) {
            DebugLog.enabled = false;
        }
        // Warn is the starting minimum level until setLogLevel is called.
        DebugLog.logLevel = LogLevel.Warn;
    }
}
