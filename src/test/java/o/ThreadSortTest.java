/*
 * Builds three ThreadStats from SubjectTxtItems at a fixed now and checks the order that each
 * ThreadComparators comparator gives, by reading back the titles joined with '/'.
 */
package o;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/** The thread list's sorts: momentum (posts per second of age), newest first, subject.txt order. */
public class ThreadSortTest {
    private static List<ThreadStats> threads(long now) {
        List<ThreadStats> list = new ArrayList<>();
        // order, created (thread key = creation time), title, posts
        list.add(new ThreadStats(new SubjectTxtItem(0, now - 1000, "old and busy", 500)));
        list.add(new ThreadStats(new SubjectTxtItem(1, now - 100, "new and quiet", 10)));
        list.add(new ThreadStats(new SubjectTxtItem(2, now - 10, "newest", 5)));
        return list;
    }

    /**
     * The comparators are passed as a raw Comparator, hence the unchecked suppression. The list is
     * sorted in place before its titles are joined.
     */
    @SuppressWarnings("unchecked")
    private static String titles(List<ThreadStats> list, Comparator comparator) {
        Collections.sort(list, comparator);
        StringBuilder sb = new StringBuilder();
        for (ThreadStats t : list) {
            sb.append(t.source.title).append('/');
        }
        return sb.toString();
    }

    @Test
    public void momentumRanksPostsPerAgeFirst() {
        long now = 2_000_000_000L;
        // 500/1000 = 0.5, 10/100 = 0.1, 5/10 = 0.5: equal rates keep their subject.txt order.
        assertEquals("old and busy/newest/new and quiet/",
                titles(threads(now), new ThreadComparators.RateComparator(now)));
    }

    @Test
    public void newestFirstAndSubjectOrder() {
        long now = 2_000_000_000L;
        List<ThreadStats> list = threads(now);
        // Created times of now-10, now-100 and now-1000 give newest first.
        assertEquals("newest/new and quiet/old and busy/", titles(list, ThreadComparators.createdComparator));
        // This second sort starts from the newest-first order the first sort left. It passes only
        // if orderComparator restores the subject.txt order from the items' order values 0, 1 and
        // 2.
        assertEquals("old and busy/new and quiet/newest/", titles(list, ThreadComparators.orderComparator));
    }
}
