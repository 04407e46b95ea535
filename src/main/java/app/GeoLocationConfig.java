/*
 * Wraps a single location value given at construction. The nested builder's location starts as
 * null, and the static block builds a config from it without keeping the result.
 */
package app;

import o.DtbGeoLocation;

public final class GeoLocationConfig {
    public final DtbGeoLocation location;

    static {
        Builder builder = new Builder();
        new GeoLocationConfig(builder.location);
    }

    public GeoLocationConfig(DtbGeoLocation dtbGeoLocation) {
        this.location = dtbGeoLocation;
    }

    public static final class Builder {
        public DtbGeoLocation location = null;
    }
}
