package app;

import java.util.concurrent.TimeUnit;

/**
 * ONE_DAY_MILLIS is 24 × 60 × 60 × 1000 = 86,400,000.
 */
public final class TimeConstants {

    /** One day in milliseconds. */
    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

}
