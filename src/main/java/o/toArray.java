package o;

/**
 * Lifecycle contract: start and stop switch the object on and off, and isActive reports the
 * current state.
 */
public interface toArray {
    boolean isActive();
    void start();
    void stop();
}
