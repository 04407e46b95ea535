/*
 * Holds a nend spot id as an int and throws AdapterException for a negative int or for a null,
 * empty or non-numeric string.
 */
package jp.obnotia.vamp.mediation.nend;

import android.text.TextUtils;

import core.AdapterException;

final class SpotId {

    public final int value;

    public SpotId(int intValue) throws AdapterException {
        if (intValue < 0) {
            throw new AdapterException();
        }

        value = intValue;
    }

    public SpotId(String stringValue) throws AdapterException {
        if (TextUtils.isEmpty(stringValue)) {
            throw new AdapterException();
        }

        try {
            // For example "802558" gives 802558, while "12a" fails to parse and becomes
            // AdapterException.
            value = Integer.parseInt(stringValue);
        } catch (NumberFormatException e) {
            throw new AdapterException();
        }
    }

    @Override
    public final String toString() {
        return "SpotId(" + value + ")";
    }
}
