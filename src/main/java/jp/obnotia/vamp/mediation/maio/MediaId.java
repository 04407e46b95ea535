/*
 * Wraps the maio media id, trimming surrounding whitespace and throwing InvalidIdException for
 * null, empty or blank input, so a constructed instance always holds non-empty text.
 */
package jp.obnotia.vamp.mediation.maio;

import android.text.TextUtils;

import core.InvalidIdException;

final class MediaId {

    public final String value;

    @Override
    public final String toString() {
        return "MediaId(" + value + ")";
    }

    public MediaId(String value) throws InvalidIdException {
        String mediaId = TextUtils.isEmpty(value) ? null : value.trim();
        if (TextUtils.isEmpty(mediaId)) {
            throw new InvalidIdException();
        }
        this.value = mediaId;
    }

}
