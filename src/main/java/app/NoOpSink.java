package app;

/**
 A no-op implementation of {@link AppLogger.Sink}
 */
public final class NoOpSink implements AppLogger.Sink {

    @Override
    public final void emit(AppLogger.Level level, String str, String msg, Throwable th) {
        // Drops every message; a null level still fails inside requireLevel.
        AppLogger.requireLevel(level);
    }

}
