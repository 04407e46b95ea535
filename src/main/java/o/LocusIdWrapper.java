/*
 * Holds a string id and a LocusId. Equality and hashing depend only on the id string, and the
 * locusId field takes no part in them. toString reports the id's length rather than its text.
 */
package o;

import android.content.LocusId;

public final class LocusIdWrapper {
    private String id;
    private LocusId locusId;

    @Override
    public final int hashCode() {
        // Equal to 31 * 1 + hash(id), the usual one-field formula, so equal ids give equal hashes;
        // a null id hashes to 31.
        return ((this.id == null ? 0 : this.id.hashCode()) + 31);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        LocusIdWrapper locusIdWrapper = (LocusIdWrapper) o;
        // Two null ids are equal; a null id never equals a non-null one.
        if (this.id == null) {
            return locusIdWrapper.id == null;
        }
        return this.id.equals(locusIdWrapper.id);
    }

    @Override
    public final String toString() {
        return new StringBuilder("LocusIdCompat[").append(describeChars()).append("]").toString();
    }

    /**
     * Shows only the length, e.g. "LocusIdCompat[5_chars]" for a 5-character id. Shows
     * "null" when id is null.
     */
    private String describeChars() {
        if (this.id == null) {
            return "null";
        }
        int length = this.id.length();
        StringBuilder sb = new StringBuilder();
        sb.append(length);
        sb.append("_chars");
        return sb.toString();
    }

    public final LocusId getLocusId() {
        return locusId;
    }
}
