/*
 * Lock-free queue specialised to hold ScheduledTask items, adding nothing of its own.
 */
package o;

public final class TaskBuffer extends LockFreeQueue<ScheduledTask> {
}
