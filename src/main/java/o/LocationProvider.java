/*
 * Contract for a location source that reports whether it is enabled and can stop its updates.
 */
package o;

import android.location.Location;

public interface LocationProvider {
    Location getLocation();

    boolean isEnabled();

    void stopUpdates();
}
