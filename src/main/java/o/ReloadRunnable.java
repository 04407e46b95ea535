package o;

/**
 * Posts TRUE on NgChangeBus.reCreateResList each time it runs.
 */
public final class ReloadRunnable implements Runnable {
    @Override
    public final void run() {
        NgChangeBus.reCreateResList.post(Boolean.TRUE);
    }
}
