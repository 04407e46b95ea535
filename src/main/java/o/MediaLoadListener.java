package o;

/**
 * Told by MediaManager about one URL's load: start when its download begins, stop when it
 * finishes, isActive when the bitmap is ready.
 */
public interface MediaLoadListener {
    boolean isActive();
    void start();
    void stop();
}
