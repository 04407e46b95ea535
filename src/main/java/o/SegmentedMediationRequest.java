/*
 * Mediation request that passes the fixed value 64, the ad size and the segments to its base.
 */
package o;

public final class SegmentedMediationRequest extends MediationRequestBase implements PlacementIdProvider {
    SegmentedMediationRequest(int adSize, SegmentCollection segments) {
        super(64, adSize, segments);
    }
}
