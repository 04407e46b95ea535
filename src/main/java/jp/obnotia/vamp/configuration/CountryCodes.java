/*
 * Holds the EU country-code list; the getter returns a fresh copy on every call, so callers cannot
 * alter the stored list.
 */
package jp.obnotia.vamp.configuration;

import java.util.ArrayList;

public final class CountryCodes {
    private final ArrayList<String> countryCodes;

    public final static class InvalidCountryCodesException extends Exception {}

    public final ArrayList<String> getCountryCodes() {
        return new ArrayList<String>(countryCodes);
    }

    public CountryCodes(ArrayList<String> countryCodes) {
        this.countryCodes = countryCodes;
    }
}
