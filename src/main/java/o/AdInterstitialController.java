package o;

/**
 * The interstitial ad controller MateApplication builds on large screens. Its class and methods
 * are reached reflectively through hidden names, so this type only carries the reference.
 */
public abstract class AdInterstitialController {
}
