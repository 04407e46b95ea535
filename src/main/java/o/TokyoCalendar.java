/*
 * Builds calendars fixed to the Asia/Tokyo time zone from date and time fields.
 */
package o;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class TokyoCalendar {
  public static final TimeZone TOKYO_ZONE = TimeZone.getTimeZone("Asia/Tokyo");

  public static Calendar createTokyoCalendar(
      int year, int month, int day,
      int hour, int min, int sec, int ms) {
    Calendar calendar = GregorianCalendar.getInstance(TOKYO_ZONE);
    // Month is taken 1-based and shifted to Calendar's 0-based form, so 1 gives JANUARY.
    calendar.set(year, month - 1, day, hour, min, sec);
    calendar.set(Calendar.MILLISECOND, ms);
    return calendar;
  }
}
