package o;

public abstract class ExceptionHandlerLookup {
    /**
     * Returns a function that maps a throwable of the given class to another throwable.
     */
    public abstract SingleArgFunction<Throwable, Throwable> findExceptionHandler(Class<? extends Throwable> cls);
}
