/*
 * Declares an empty interface with no methods.
 */
package o;

interface APSAdMobCustomInterstitialEvent {
}
