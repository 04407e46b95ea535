/*
 * Filters messages by severity and passes them to a Sink, with a prefix naming the calling class,
 * line, method and thread. Each level method checks the disabled flag and minLevel, then gathers
 * caller details with callerInfo and formats the prefix with formatPrefix. It also builds an entry
 * map with a timestamp, and finally hands level, tag and prefix to the sink. Two shared instances
 * differ only in tag and disabled flag.
 */
package app;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * A simple logger that records log messages together with caller identification
 * and passes them to a {@code Sink}, filtered by severity level.
 */
public final class AppLogger {

    /**
     * Represents the severity level for log messages
     */
    public enum Level {
        DEBUG,  // Detailed diagnostic messages
        WARN,   // Potentially harmful situations
        ERROR,  // Error events
        OFF;    // Do not log anything at all

        private static Level[] levels = {
                Level.DEBUG,
                Level.WARN,
                Level.ERROR,
                Level.OFF
        };
    }

    /**
     Defines a basic logging mechanism
     */
    public interface Sink {
        void emit(Level level, String tag, String msg, Throwable throwable);
    }

    /**
     * RELEASE logs under the tag SSCore with disabled false; DEVELOPMENT uses SSCore-Dev with
     * disabled true, so each of its level methods returns at once.
     */
    public static final AppLogger RELEASE;
    public static final AppLogger DEVELOPMENT;

    static {
        AppLogger appLogger = new AppLogger("SSCore", false);
        RELEASE = appLogger;
        AppLogger appLogger2 = new AppLogger("SSCore-Dev", true);
        DEVELOPMENT = appLogger2;
    }

    /**
     * Takes stack element 4 as the caller; with four or fewer frames it reports unknown for class,
     * method and line, keeping only the thread name.
     */
    private static HashMap callerInfo() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length <= 4) {
            HashMap caller = new HashMap();
            caller.put("className", "unknown");
            caller.put("methodName", "unknown");
            caller.put("lineNumber", "unknown");
            caller.put("threadName", Thread.currentThread().getName());
            return caller;
        }
        StackTraceElement caller = stackTraceElements[4];
        String className = caller.getClassName();
        // Strips the package, so com.example.Foo becomes Foo; with no dot, lastIndexOf gives -1
        // and the whole name is kept.
        String shortClassName = className.substring(className.lastIndexOf(".") + 1);
        String methodName = caller.getMethodName();
        int lineNumber = caller.getLineNumber();
        HashMap stacktraceInfo = new HashMap();
        stacktraceInfo.put("className", shortClassName);
        stacktraceInfo.put("methodName", methodName);
        stacktraceInfo.put("lineNumber", new StringBuilder("").append(lineNumber).toString());
        stacktraceInfo.put("threadName", Thread.currentThread().getName());
        return stacktraceInfo;
    }

    /**
     * Copies the caller map and adds level, tag, message, timestamp and exception text; a null
     * message or exception becomes an empty string.
     */
    private HashMap buildEntry(Level level, String message, Exception exception, HashMap caller) {
        HashMap<String, String> entry = new HashMap<>(caller);
        entry.put("level", level.name());
        entry.put("tag", this.tag);
        entry.put("message", message == null ? "" : message.toString());
        Calendar now = Calendar.getInstance();
        // Fields 1, 2, 5 and 11 to 14 are Calendar YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE,
        // SECOND and MILLISECOND; MONTH counts from zero, hence month + 1 below, so March gives 2
        // and prints 03.
        int year = now.get(1);
        int month = now.get(2);
        int day = now.get(5);
        int hour = now.get(11);
        int minute = now.get(12);
        int second = now.get(13);
        int millisecond = now.get(14);
        entry.put("timestamp",
                String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:%02d.%03d",
                        year, month + 1, day, hour, minute, second, millisecond));
        entry.put("exception", exception == null ? "" : exception.toString());
        return entry;
    }

    private String tag;
    private Sink sink = new NoOpSink();
    /**
     * Starts at OFF, the highest ordinal, so every level check fails and nothing is emitted until
     * this field is lowered; set to WARN, it lets WARN and ERROR through but not DEBUG.
     */
    public Level minLevel = Level.OFF;

    private boolean disabled;

    private static String formatPrefix(String message, HashMap caller) {
        return String.format(Locale.getDefault(),
                "[%s:%s %s][%s] %s",
                caller.get("className"),
                caller.get("lineNumber"),
                caller.get("methodName"),
                caller.get("threadName"),
                message == null ? "" : message.toString());
    }

    public final void error(String message) {
        // Passes only when ERROR's ordinal (2) is at least minLevel's, so with minLevel OFF (3)
        // the call returns here.
        if (this.disabled || Level.ERROR.ordinal() < this.minLevel.ordinal()) {
            return;
        }
        HashMap caller = callerInfo();
        Sink sink = this.sink;
        String tag = this.tag;
        String prefix = formatPrefix(message, caller);
        buildEntry(Level.ERROR, message, null, caller);
        sink.emit(Level.ERROR, tag, prefix, null);
    }

    /**
     * Same path as error, but the exception also reaches the sink as its throwable.
     */
    public final void errorWithCause(String message, Exception exception) {
        if (this.disabled || Level.ERROR.ordinal() < this.minLevel.ordinal()) {
            return;
        }
        HashMap caller = callerInfo();
        Sink sink = this.sink;
        String tag = this.tag;
        String prefix = formatPrefix(message, caller);
        buildEntry(Level.ERROR, message, exception, caller);
        sink.emit(Level.ERROR, tag, prefix, exception);
    }

    public final void debug(String message) {
        if (this.disabled || Level.DEBUG.ordinal() < this.minLevel.ordinal()) {
            return;
        }
        HashMap caller = callerInfo();
        Sink sink = this.sink;
        String tag = this.tag;
        String prefix = formatPrefix(message, caller);
        buildEntry(Level.DEBUG, message, null, caller);
        sink.emit(Level.DEBUG, tag, prefix, null);
    }

    /**
     * Its only effect is the NullPointerException that ordinal() throws when level is null.
     */
    public static void requireLevel(Level level) {
        level.ordinal();
    }

    private AppLogger(String tag, boolean disabled) {
        this.tag = tag;
        this.disabled = disabled;
    }

    public final void warn(String message) {
        if (this.disabled || Level.WARN.ordinal() < this.minLevel.ordinal()) {
            return;
        }
        HashMap caller = callerInfo();
        Sink sink = this.sink;
        String tag = this.tag;
        String prefix = formatPrefix(message, caller);
        buildEntry(Level.WARN, message, null, caller);
        sink.emit(Level.WARN, tag, prefix, null);
    }
}
