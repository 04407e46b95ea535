/*
 * Wraps an addSegment and forwards its operations to it, taking hashCode from the segment as well.
 * c(other) treats another TaggedPrimitive or a bare addSegment as a match when its segment is the
 * same object or passes segment.c. Any other type never matches.
 */
package o;

import java.io.IOException;

public abstract class TaggedPrimitive extends MaxNetworkResponseInfoImpla implements getThirdPartyAdPlacementId {
    private addSegment segment;

    @Override
    final boolean c(MaxNetworkResponseInfoImpla other) {
        addSegment otherSegment;
        if (other instanceof TaggedPrimitive) {
            otherSegment = ((TaggedPrimitive) other).segment;
        } else if (!(other instanceof addSegment)) {
            return false;
        } else {
            otherSegment = (addSegment) other;
        }
        addSegment ownSegment = this.segment;
        return ownSegment == otherSegment || ownSegment.c(otherSegment);
    }

    @Override
    MaxNetworkResponseInfoImpla e() {
        // The results of segment.e() and segment.a() are cast to addSegment and rewrapped as
        // onAdRefresh and MediationServiceImplExternalSyntheticLambda5. A result of any other type
        // throws ClassCastException.
        return new onAdRefresh((addSegment) this.segment.e());
    }

    @Override
    MaxNetworkResponseInfoImpla a() {
        return new MediationServiceImplExternalSyntheticLambda5((addSegment) this.segment.a());
    }

    @Override
    public int hashCode() {
        return this.segment.hashCode();
    }

    @Override
    final int d(boolean z) throws IOException {
        return this.segment.d(z);
    }

    @Override
    final boolean c() {
        return this.segment.c();
    }

    @Override
    final void a(isBidding output, boolean z) throws IOException {
        this.segment.a(output, z);
    }

    @Override
    public final MaxNetworkResponseInfoImpla d() {
        return this;
    }

    TaggedPrimitive(addSegment segment) {
        // Only objects of tag class 64 may be wrapped.
        if (64 != segment.d) {
            throw new IllegalArgumentException();
        }
        this.segment = segment;
    }
}
