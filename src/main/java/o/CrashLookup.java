/*
 * Declares a lookup, left to subclasses, that maps a stack trace string to crash information.
 */
package o;

public abstract class CrashLookup {

    public abstract CrashInfo findCrash(String stacktrace);
}
