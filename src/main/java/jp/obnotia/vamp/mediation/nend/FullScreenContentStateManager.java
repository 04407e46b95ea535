package jp.obnotia.vamp.mediation.nend;

/**
 * Whether the nend ad's ScaffoldActivity has already been destroyed since the last show, so that a
 * recreated activity closes at once instead of showing the ad again.
 */
final class FullScreenContentStateManager {

    static final FullScreenContentStateManager instance = new FullScreenContentStateManager();

    boolean alreadyFinished;

    private FullScreenContentStateManager() {
    }
}
