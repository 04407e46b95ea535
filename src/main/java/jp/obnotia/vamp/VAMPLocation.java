/*
 * Pairs a country code with a region string; both are set once in the constructor and read through
 * getters.
 */
package jp.obnotia.vamp;

public class VAMPLocation {

    private final String countryCode;
    private final String region;

    public String getRegion() {
        return region;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public VAMPLocation(String countryCode, String region) {
        this.countryCode = countryCode;
        this.region = region;
    }
}
