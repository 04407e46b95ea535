/*
 * Keeps one process-wide active flag behind an eagerly created singleton. activate and deactivate
 * only set the flag and keep no count, so a single deactivate undoes any number of activations.
 */
package jp.obnotia.vamp.player;

final class FullScreenContentStateManager {

    private boolean active;

    private static final FullScreenContentStateManager instance = new FullScreenContentStateManager();

    static FullScreenContentStateManager getInstance() {
        return instance;
    }

    private FullScreenContentStateManager() {
    }

    final boolean isActive() {
        return active;
    }

    final void activate() {
        active = true;
    }

    final void deactivate() {
        active = false;
    }

}
