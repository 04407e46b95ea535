/*
 * Derives an update's availability and mode from a status code.
 */
package o;

public final class UpdateState {
    public final int code;
    public final Availability availability;
    public final UpdateMode updateMode;

    public enum Availability {
        UNAVAILABLE,
        AVAILABLE
    }

    public enum UpdateMode {
        FORCE,
        VOLUNTARY
    }

    public UpdateState(int i) {
        UpdateMode updateMode;
        this.code = i;
        // Codes 1 and 3 force the update; every other code is voluntary.
        if (i != 1 && i != 3) {
            updateMode = UpdateMode.VOLUNTARY;
        } else {
            updateMode = UpdateMode.FORCE;
        }
        this.updateMode = updateMode;
        // Only codes 1 and 2 are available, so e.g. code 3 is forced but unavailable, and code 0
        // is voluntary and unavailable.
        this.availability = (i == 1 || i == 2) ? Availability.AVAILABLE : Availability.UNAVAILABLE;
    }
}
