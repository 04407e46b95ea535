package o;

/**
 * Callbacks of the interstitial ad controller.
 */
public final class AdCallbacks {
    private AdCallbacks() {
    }

    /** Told when the controller is ready to show its ad. */
    public interface Listener {
        void onReady();
    }
}
