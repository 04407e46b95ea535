/*
 * Validates a varargs list of method arguments and turns any rejection into a logged fatal event
 * with a true result, so callers get a boolean instead of an exception.
 */
package ads;

public final class ArgumentChecks {
    static {
        new ArgumentChecks();
    }

    private ArgumentChecks() {
    }

    /* Returns true (and logs) when no arguments are given or any is null or a blank string. */
    public static boolean anyBlank(Object... args) {
        try {
            if (args.length != 0) {
                int length = args.length;
                int i = 0;
                while (i < length) {
                    Object obj = args[i];
                    // A String is blank when trimming leaves nothing, so "  " is rejected and " a"
                    // passes; other objects only need to be non-null.
                    if (obj != null && !(obj instanceof String ? ((String) obj).trim().length() == 0 : false)) {
                        i++;
                    } else {
                        throw new IllegalArgumentException("Invalid parameters passed");
                    }
                }
                return false;
            }
            // Reached only when the list is empty, so a call with no arguments also reports blank.
            throw new IllegalArgumentException("Invalid parameters passed");
        } catch (IllegalArgumentException e) {
            EventLogger.log(LogSeverity.FATAL, LogEventType.EXCEPTION, "Invalid argument for calling the method", e);
            return true;
        }
    }
}
