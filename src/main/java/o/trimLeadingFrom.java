/*
 * Lazily created singleton that keeps the newest last-known location reported by the platform
 * LocationManager. stopUpdates picks coarse and fine providers, reads each provider's last known
 * fix and stores the newer one. isEnabled reports whether the stored fix is under ten minutes old.
 * Both methods first consult hasLocationPermission, which returns false, so neither reaches the
 * location code. getLocation returns lastLocation, which is null from creation.
 */
package o;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class trimLeadingFrom implements CharMatcherf {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile trimLeadingFrom instance;
    private Location lastLocation = null;
    private Context context = null;

    /**
     * Returns the provider's last known location, or null when provider is null or the lookup
     * throws a security, argument or null-pointer exception.
     */
    private static Location bestLastKnownLocation(LocationManager locationManager, String provider) {
        if (provider == null) {
            return null;
        }
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException | NullPointerException e) {
            // The logging here and throughout compares a message level with CharMatchere.logLevel
            // and formats the stack frame at index 4 only when the level passes.
            if (3 >= CharMatchere.logLevel) {
                CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }
            return null;
        }
    }

    private boolean hasLocationPermission() {
        int sdkInt = Build.VERSION.SDK_INT;
        toUpperCase.isDebugMode();
        boolean granted;
        // Runtime permission checks apply from API 23; on earlier versions the permission counts
        // as granted.
        if (sdkInt >= 23) {
            try {
                // Either coarse or fine permission is enough; 0 is
                // PackageManager.PERMISSION_GRANTED.
                if (clearListeners.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    granted = true;
                } else if (clearListeners.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    granted = true;
                } else {
                    granted = false;
                }
            } catch (NoClassDefFoundError | NoSuchMethodError e) {
                e.getMessage();
                if (6 >= CharMatchere.logLevel) {
                    CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                }
                granted = false;
            }
        } else {
            granted = true;
        }
        if (3 >= CharMatchere.logLevel) {
            CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }
        if (!granted && 3 >= CharMatchere.logLevel) {
            CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }
        // The checks above only log; location use stays off.
        return false;
    }

    @Override
    public final boolean isEnabled() {
        // Because hasLocationPermission returns false, this returns false before the age check.
        if (!hasLocationPermission()) {
            return false;
        }
        if (this.lastLocation != null) {
            // Calendar field 12 is MINUTE, so the cutoff is ten minutes ago. For example, a fix
            // taken 9 minutes ago is newer than the cutoff and counts, but one taken 11 minutes
            // ago does not.
            Calendar instance2 = Calendar.getInstance();
            instance2.add(12, -10);
            if (this.lastLocation.getTime() > instance2.getTime().getTime()) {
                if (3 >= CharMatchere.logLevel) {
                    CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                }
                return true;
            }
        }
        if (3 >= CharMatchere.logLevel) {
            CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }
        return false;
    }

    @Override
    public final Location getLocation() {
        return this.lastLocation;
    }

    /**
     * Refreshes lastLocation from last known fixes; no update listener is registered or removed
     * here.
     */
    @Override
    public final void stopUpdates() {
        if (hasLocationPermission()) {
            LocationManager locationManager = (LocationManager) this.context.getSystemService("location");
            // A null manager ends the call after logging and leaves lastLocation as it was.
            if (locationManager == null) {
                if (3 >= CharMatchere.logLevel) {
                    CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                }
                return;
            }
            if (3 >= CharMatchere.logLevel) {
                CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }
            // Defaults to true, so the coarse provider is still queried below API 23 or when the
            // check fails with a linkage error.
            boolean coarseAllowed = true;
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    if (clearListeners.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                        coarseAllowed = false;
                    }
                } catch (NoClassDefFoundError | NoSuchMethodError e) {
                    e.getMessage();
                    if (6 >= CharMatchere.logLevel) {
                        CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                    }
                }
            }
            String bestProvider = null;
            if (coarseAllowed) {
                Criteria criteria = new Criteria();
                // Accuracy 2 is Criteria.ACCURACY_COARSE and 1 is ACCURACY_FINE; passing true to
                // getBestProvider considers only enabled providers.
                criteria.setAccuracy(2);
                bestProvider = locationManager.getBestProvider(criteria, true);
            }
            // Defaults to true for the same reasons as coarseAllowed.
            boolean fineAllowed = true;
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    if (clearListeners.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                        fineAllowed = false;
                    }
                } catch (NoClassDefFoundError | NoSuchMethodError e) {
                    e.getMessage();
                    if (6 >= CharMatchere.logLevel) {
                        CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                    }
                }
            }
            String fineProvider = null;
            if (fineAllowed) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(1);
                fineProvider = locationManager.getBestProvider(criteria, true);
            }
            // Both criteria may yield the same provider, in which case the same fix is read twice.
            Location coarseLocation = bestLastKnownLocation(locationManager, bestProvider);
            Location fineLocation = bestLastKnownLocation(locationManager, fineProvider);
            // The fine fix wins when there is no coarse fix or when it is at least as new;
            // otherwise the coarse fix is kept. For example, coarse at 100 and fine at 100 picks
            // fine, coarse at 120 and fine at 100 picks coarse, and two nulls give null.
            Location location = (coarseLocation == null || (fineLocation != null && coarseLocation.getTime() <= fineLocation.getTime())) ? fineLocation : coarseLocation;
            if (location != null) {
                Location previous = this.lastLocation;
                // A fix is stored only when none is held yet or its time differs from the stored
                // one, so the same fix seen again leaves the field untouched.
                if (previous == null || (previous != null && previous.getTime() != location.getTime())) {
                    this.lastLocation = location;
                    if (3 >= CharMatchere.logLevel) {
                        CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                    }
                    Location current = this.lastLocation;
                    current.getLatitude();
                    current.getLongitude();
                    new SimpleDateFormat("MM-dd kk:mm:ss", Locale.US).format(new Date(current.getTime()));
                    if (3 >= CharMatchere.logLevel) {
                        CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                    }
                }
            }
        }
    }

    public static CharMatcherf getInstance(Context context) {
        // Only the first call's context is used; contexts passed to later calls are ignored.
        if (instance == null) {
            synchronized (trimLeadingFrom.class) {
                if (instance == null) {
                    instance = new trimLeadingFrom(context);
                }
            }
        }
        return instance;
    }

    private trimLeadingFrom(Context context) {
        // Keeping the application context avoids holding an Activity for the singleton's lifetime.
        this.context = context.getApplicationContext();
    }
}
