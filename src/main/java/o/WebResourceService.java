/*
 * Checks a session before it is used: it must have started and not yet finished, or an
 * IllegalStateException names the check that failed.
 */
package o;

public final class WebResourceService {
    public static void checkSessionState(SessionData adSession) {
        if (!adSession.started) {
            throw new IllegalStateException("AdSession is not started");
        } else if (adSession.finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }
}
