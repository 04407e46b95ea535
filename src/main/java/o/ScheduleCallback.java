/*
 * Callback with a single method, onSchedule, which is handed an Exception.
 */
package o;

public interface ScheduleCallback {
    void onSchedule(Exception exc);
}
