/*
 * Lists the two placement kinds an ad can use: inline or interstitial.
 */
package app;

public enum AdPlacementType {
    INLINE,
    INTERSTITIAL
}
