/*
 * Applies a ThreadChange to the matching row of the thread list fragment, then refreshes the
 * adapter and the unread count. A row is looked up first by the id stored in its bits field.
 * Failing that, it is looked up by creation time within the fragment's board, and a row found that
 * way takes over the event's id. An event that matches no row leaves the list unchanged.
 */
package o;

import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.List;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.Observer;

public final class ThreadListUpdater implements Observer {
    private ThreadListFragment dialog;

    @Override
    public final void onChanged(Object value) {
        ThreadListFragment fragment = this.dialog;
        ThreadChange event = (ThreadChange) value;
        List threads = fragment.threads;
        // Before the list is loaded there is nothing to update.
        if (threads == null) {
            return;
        }
        // The id lookup below runs only for positive ids (0: an event for several rows).
        long bookmarkId = event.id;

        // Look the entry up by its bookmark id first
        ThreadStats entry = null;
        if (bookmarkId > 0L) {
            Iterator iterator = threads.iterator();
            while (iterator.hasNext()) {
                ThreadStats candidate = (ThreadStats) iterator.next();
                if (candidate.bits == bookmarkId) {
                    entry = candidate;
                    break;
                }
            }
        }

        // Otherwise match it by thread id and remember the bookmark id
        if (entry == null) {
            BBSUrlInfo threadUrl = event.info;
            // This fallback applies only to events whose URL has a thread id on this fragment's
            // board. For example, an event with id 0 for thread 1234 matches the row whose
            // source.created is 1234 and sets its bits to 0.
            if (event.info != null && threadUrl.threadId != null
                    && threadUrl.getBoardId().equals(fragment.board.getBoardId())) {
                Iterator iterator = threads.iterator();
                while (iterator.hasNext()) {
                    ThreadStats candidate = (ThreadStats) iterator.next();
                    if (candidate.source.created == threadUrl.threadId.longValue()) {
                        candidate.bits = bookmarkId;
                        entry = candidate;
                        break;
                    }
                }
            }
        }

        if (entry != null) {
            // A bitCount of -1 becomes 0 before the flag is applied, so it stays 0 when the event
            // carries no flag.
            if (entry.bitCount == -1) {
                entry.bitCount = 0;
            }
            if (event.readCount != null) {
                entry.byteCount = event.readCount.intValue();
            }
            if (event.resCount != null) {
                entry.sourceLength = event.resCount.intValue();
            }
            if (event.flag != null) {
                entry.bitCount = (byte) event.flag.intValue();
            }
            // serverResCount is applied after resCount, so it wins when both are set.
            if (event.serverResCount != null) {
                entry.sourceLength = event.serverResCount.intValue();
            }
            BaseAdapter adapter = fragment.adapter3;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            fragment.updateUnreadCount();
        }
    }

    public ThreadListUpdater(ThreadListFragment fragment) {
        super();
        this.dialog = fragment;
    }
}
