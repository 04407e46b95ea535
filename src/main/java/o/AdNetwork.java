/*
 * Enumerates ad network kinds: an Undefined value, a Default value and two specific networks.
 */
package o;

public enum AdNetwork {
    Undefined,
    Default,
    GunosyAds,
    AmebaJointAlliance;
}
