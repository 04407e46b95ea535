package o;

public final class getAndClearLastClickEvent implements ValueCollector<Object> {
    @Override
    public final Object emit(Object value, SuspendContinuation<? super EmitResult> continuation) {
        // Always throws error, unwrapped even if checked; a null error makes the throw raise
        // NullPointerException.
        try {
            throw this.error;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the stored error without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public Throwable error;
}
