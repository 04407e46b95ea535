/*
 * Runnable carrying the time it was submitted and a priority; the no-argument constructor uses
 * time zero and the default priority.
 */
package o;

public abstract class ScheduledTask
implements Runnable {
    public long submissionTime;
    public Prioritized priority;

    public ScheduledTask(long l, Prioritized prioritized) {
        this.submissionTime = l;
        this.priority = prioritized;
    }

    public ScheduledTask() {
        this(0L, SchedulerDefaults.DEFAULT_PRIORITY);
    }
}
