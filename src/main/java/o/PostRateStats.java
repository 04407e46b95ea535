/*
 * Parses a JSON object of per-key post totals. Each total becomes an entry with a posts-per-minute
 * rate, based on how many minutes of the day had passed at the Lastmodify_unix value.
 */
package o;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public final class PostRateStats {

    public final HashMap<String, Entry> entries = new HashMap<>();

    public static final class Entry {
        public final int ppm;
        public final int total;

        public Entry(int total, int ppm) {
            this.total = total;
            this.ppm = ppm;
        }

        @Override
        public final String toString() {
            return "{total:" + this.total + ", ppm:" + this.ppm + "}";
        }
    }

    public static PostRateStats load(String s) {
        PostRateStats stats = new PostRateStats();
        try {
            JsonParser.JsonObject root = JsonParser.parseString(s);
            long lastModified = root.getLong("Lastmodify_unix", 0);
            Calendar.getInstance(Locale.JAPAN);
            Calendar instance = Calendar.getInstance(Locale.JAPAN);
            instance.setTimeInMillis(lastModified);
            Calendar calendar = (Calendar) instance.clone();
            // Fields 11 to 14 are hour of day, minute, second and millisecond, so this copy marks
            // the start of the same day in the default time zone.
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            // exactly at midnight the previous day is counted
            if (instance.equals(calendar)) {
                // Field 5 is the day of month, so the span becomes a full 1440 minutes instead of
                // zero.
                calendar.add(5, -1);
            }
            // minutes elapsed since the start of the day
            long minutes = (instance.getTimeInMillis() - calendar.getTimeInMillis()) / 1000 / ((long) 60);
            // A missing or non-positive Lastmodify_unix leaves the stats empty. Only object-valued
            // keys become entries, so scalar keys are skipped. An IOException is swallowed and the
            // stats built so far are returned.
            if (lastModified > 0) {
                Iterator<String> it = root.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = root.get(key);
                    JsonParser.JsonObject child = null;
                    if (value instanceof JsonParser.JsonObject) {
                        child = (JsonParser.JsonObject) value;
                    }
                    if (child != null) {
                        int total = child.getInt("TOTAL", 0);
                        stats.entries.put(key, new Entry(total, (int) (minutes > 0 ? ((long) total) / minutes : 0)));
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return stats;
    }
}
