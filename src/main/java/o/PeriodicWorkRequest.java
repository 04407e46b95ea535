/*
 * A periodic work request whose Builder derives the interval and flex durations from one repeat
 * interval. Both start at the interval in milliseconds and are raised to at least 900000 ms. Flex
 * is then kept between 300000 ms and the interval, so it ends up equal to the interval. build()
 * rejects backoff combined with a device-idle constraint on API 23 and above, and rejects
 * expedited requests.
 */
package o;

import android.os.Build;

import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {
  static {
    new Defaults();
  }
  
  public static final class Builder extends WorkRequest.Builder {
    public Builder(Class<? extends BackgroundWorker> worker, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
      super(worker);
      // interval and flex are raised to their minimums, flex is kept within the interval
      WorkSpec spec = this.spec;
      long flexMillis = repeatIntervalTimeUnit.toMillis(repeatInterval);
      long minInterval = 900000L;
      if (flexMillis < 900000L) {
        WorkLogger.get();
      }
      long intervalMillis;
      if (flexMillis < 900000L) {
        intervalMillis = 900000L;
      } else {
        intervalMillis = flexMillis;
      }
      if (flexMillis < 900000L) {
        flexMillis = 900000L;
      }
      if (intervalMillis < 900000L) {
        WorkLogger.get();
      }
      // At this point intervalMillis is already at least 900000, so the stored duration is
      // intervalMillis.
      spec.intervalDuration = intervalMillis >= 900000L ? intervalMillis : minInterval;
      if (flexMillis < 300000L) {
        WorkLogger.get();
      }
      if (flexMillis > spec.intervalDuration) {
        WorkLogger.get();
      }
      // Example: a 10-minute request gives 600000 ms, so both durations become 900000. A 1-hour
      // request gives 3600000 for both.
      spec.flexDuration = LongRanges.coerceIn(flexMillis, 300000L, spec.intervalDuration);
    }

    @Override
    public final WorkRequest.Builder self() {
      return this;
    }

    @Override
    public final WorkRequest build() {
      // Backoff is refused only when the device-idle constraint is also set and the device runs
      // API 23 or above.
      if (isBackoffSet() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && spec.constraints.requiresDeviceIdle) {
        String str = "Cannot set backoff criteria on an idle mode job".toString();
        throw new IllegalArgumentException(str);
      }
      if (!spec.expedited) {
        return new PeriodicWorkRequest(this);
      }
      String str = "PeriodicWorkRequests cannot be expedited".toString();
      throw new IllegalArgumentException(str);
    }
  }
  
  public PeriodicWorkRequest(Builder builder) {
    // The request takes its id, spec and tags from the builder.
    super(builder.id, builder.spec, builder.tags);
  }
  
  public static final class Defaults {
    private Defaults() {}
  }
}
