package o;

/**
 * Posts TRUE on AppEvents.RE_CREATE_RES_LIST each time it runs.
 */
public final class ReloadRunnable implements Runnable {
    @Override
    public final void run() {
        AppEvents.RE_CREATE_RES_LIST.post(Boolean.TRUE);
    }
}
