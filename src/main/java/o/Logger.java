/*
 * Static Android logger that drops any message below logLevel and prefixes the rest with a stack
 * frame formatted as [Class#method:line]. Every entry point reads frame 4 of the current thread's
 * stack as that frame. All output goes to android.util.Log under the tag "Logger".
 */
package o;

public final class Logger {
	
    /**
     * The default of 4 suppresses priorities 2 and 3, so d and log print nothing until this value
     * is lowered.
     */
    public static int logLevel = 4;
	
    public static void logError(String message, Throwable err) {
        // Error priority 6 is printed unless logLevel is raised above 6; the message is followed
        // by the full stack trace text of err.
        if(6 >= logLevel) {
        	StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        	android.util.Log.println(6, "Logger", formatStackFrame(stackTraceElement) + message + "\n" + android.util.Log.getStackTraceString(err));
        	logStackTrace(err);
        	// The logged stack trace string includes the cause chain.
        	if (err.getCause() != null) {
        		logStackTrace(err.getCause());
        	}
        }
    }

    public static void logWarning(String message, Throwable err) {
        if(5 >= logLevel) {
        	StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        	android.util.Log.println(5, "Logger", formatStackFrame(stackTraceElement) + message + "\n" + android.util.Log.getStackTraceString(err));
        	logStackTrace(err);
        	if (err.getCause() != null) {
        		logStackTrace(err.getCause());
        	}
        }
    }

    public static void d(String message) {
        println(3, message);
    }

    public static void i(String message) {
        println(4, message);
    }

    /**
     * Same as d: it prints at debug priority 3.
     */
    public static void log(String message) {
        println(3, message);
    }

    /**
     * Android priorities are 3 for debug and 4 for info. A message is printed only when level is
     * at least logLevel.
     */
    private static void println(int level, String message) {
        if (level >= logLevel) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
            android.util.Log.println(level, "Logger", formatStackFrame(stackTraceElement) + message);
        }
    }

    public static String formatStackFrame(StackTraceElement stackTraceElement) {
		String className = stackTraceElement.getClassName();
		int classIndexDot = className.lastIndexOf(".");
		String name = className.substring(classIndexDot + 1);
		String methodName = stackTraceElement.getMethodName();
		int lineNum = stackTraceElement.getLineNumber();
		return (new StringBuilder("["))
					.append(name)
					.append("#")
					.append(methodName)
					.append(":")
					.append(lineNum)
					.append("] ")
					.toString();
    }

    private static void logStackTrace(Throwable err) {
    	err.getMessage();
    	StackTraceElement[] stackTrace = err.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
        	formatStackFrame(stackTraceElement);
        }
    }
}
