/*
 * Holds a maio zone id as trimmed, non-empty text, and construction throws InvalidIdException on
 * null, empty or all-whitespace input; for example, "  " trims to "" and is rejected.
 */
package jp.obnotia.vamp.mediation.maio;

import android.text.TextUtils;

import core.InvalidIdException;

final class ZoneId {

    public final String value;

    @Override
    public final String toString() {
        return "ZoneId(" + value + ")";
    }

    public ZoneId(String value) throws InvalidIdException {
        String zoneId = TextUtils.isEmpty(value) ? null : value.trim();
        if (TextUtils.isEmpty(zoneId)) {
            throw new InvalidIdException();
        }
        this.value = zoneId;
    }

}
