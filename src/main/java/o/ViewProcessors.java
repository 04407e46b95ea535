/*
 * Wires a ViewTreeProcessor in as the delegate of the RootViewProcessor, so every root view found
 * is handed on with it.
 */
package o;

public final class ViewProcessors {
    public final ViewTreeProcessor privacyConfig = new ViewTreeProcessor();
    public final RootViewProcessor sessionTracker;

    public ViewProcessors() {
        this.sessionTracker = new RootViewProcessor(this.privacyConfig);
    }
}
