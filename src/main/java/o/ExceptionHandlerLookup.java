/*
 * Declares a lookup from an exception class to a function that maps one Throwable to another.
 */
package o;

import kotlin.jvm.functions.Function1;

public abstract class ExceptionHandlerLookup {
    public abstract Function1<Throwable, Throwable> findExceptionHandler(Class<? extends Throwable> cls);
}
