package o;

import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.List;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.Observer;

/**
 * Applies a bookmark update event to the matching row of a thread list, then refreshes the adapter
 * and the count text.
 */
public final class ThreadListUpdater implements Observer {
    private ThreadListFragment dialog;

    @Override
    public final void onChanged(Object value) {
        ThreadListFragment fragment = this.dialog;
        BookmarkUpdateEvent event = (BookmarkUpdateEvent) value;
        List threads = fragment.threads;
        // Nothing to update until the list has been loaded.
        if (threads == null) {
            return;
        }
        long bookmarkId;
        if (event.bookmarkId != null) {
            bookmarkId = event.bookmarkId.longValue();
        } else {
            // -1 marks an event without a bookmark id. The id lookup below runs only for positive
            // ids.
            bookmarkId = -1L;
        }

        // Look the entry up by its bookmark id first
        ThreadEntry entry = null;
        if (bookmarkId > 0L) {
            Iterator iterator = threads.iterator();
            while (iterator.hasNext()) {
                ThreadEntry candidate = (ThreadEntry) iterator.next();
                if (candidate.bookmarkId == bookmarkId) {
                    entry = candidate;
                    break;
                }
            }
        }

        // Otherwise match it by thread id and remember the bookmark id
        if (entry == null) {
            BBSUrlInfo threadUrl = event.threadUrl;
            if (event.threadUrl != null && threadUrl.threadId != null
                    && threadUrl.getBoardId().equals(event.threadUrl.getBoardId())) {
                Iterator iterator = threads.iterator();
                while (iterator.hasNext()) {
                    ThreadEntry candidate = (ThreadEntry) iterator.next();
                    if (candidate.source.created == threadUrl.threadId.longValue()) {
                        // Stores the bookmark id on the row so later events for this thread match
                        // by id.
                        candidate.bookmarkId = bookmarkId;
                        entry = candidate;
                        break;
                    }
                }
            }
        }

        if (entry != null) {
            // A -1 count becomes 0 for any matched row, even when the event carries no count.
            if (entry.bitCount == -1) {
                entry.bitCount = 0;
            }
            if (event.sourceLength != null) {
                entry.sourceLength = event.sourceLength.intValue();
            }
            if (event.bitCount != null) {
                // Narrowed to a byte, so values outside the byte range wrap.
                entry.bitCount = (byte) event.bitCount.intValue();
            }
            if (event.readLength != null) {
                entry.sourceLength = event.readLength.intValue();
            }
            // The adapter is null when no view exists. The count text is updated either way.
            BaseAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            fragment.updateCountText();
        }
    }

    public ThreadListUpdater(ThreadListFragment fragment) {
        super();
        this.dialog = fragment;
    }
}
