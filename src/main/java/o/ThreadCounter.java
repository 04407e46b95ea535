package o;

/**
 * A board's new-thread marks, kept with the board: lTotal is the created key of the newest thread
 * of the last loaded list, sTotal the newest one the user has already seen. Threads created after
 * sTotal are shown as new (ThreadListAdapter2) and can be sorted first (ThreadFilters.RecentFilter).
 * 0 means none yet.
 */
public final class ThreadCounter {
    public long sTotal;
    public long lTotal;
}
