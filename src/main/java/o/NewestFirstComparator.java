/*
 * Orders NamedTimestamp values by time, newest first.
 */
package o;

import java.util.Comparator;

final class NewestFirstComparator implements Comparator {
    private FileListTask owner;

    NewestFirstComparator(FileListTask task) {
        this.owner = task;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        NamedTimestamp f = (NamedTimestamp) obj1;
        NamedTimestamp f2 = (NamedTimestamp) obj2;
        if (f2.time == f.time) {
            return 0;
        }
        // Positive when obj2 is newer, so it sorts first. For example, times 5 and 9 give 1 and
        // put 9 ahead. Plain comparisons cannot overflow, as a difference cast to int could.
        return f2.time > f.time ? 1 : -1;
    }
}
