/*
 * Keeps one single-permit semaphore per string key and shares it by reference count. acquire
 * returns the entry for a key, creating it if absent, and increments the count. release decrements
 * the count and removes the entry when it reaches zero. Both run under the registry's lock. The
 * semaphore itself is never taken here, so callers use entry.semaphore and pair each acquire with
 * one release of the same key.
 */
package o;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public final class SemaphoreRegistry
{
    public static final class Entry
    {
        public SemaphoreRegistry owner;
        public String key;
        public Semaphore semaphore;
        int refCount;

        public Entry(SemaphoreRegistry owner)
        {
            super();
            this.owner = owner;
        }

    }

    private ArrayList<Entry> entries = new ArrayList<Entry>();

    public final Entry acquire(String syncTag)
    {
        synchronized (this)
        {
            Entry entry;

            int i = this.indexOf(syncTag);
            if (i == -1)
            {
                entry = new Entry(this);
                entry.key = syncTag;
                entry.semaphore = new Semaphore(1);
                this.entries.add(entry);
            }
            else
            {
                entry = this.entries.get(i);
            }

            entry.refCount++;

            return entry;
        }
    }

    public final void release(String lockTag)
    {
        synchronized (this)
        {
            int i = this.indexOf(lockTag);
            if (i != -1)
            {
                Entry entry = this.entries.get(i);
                // Releasing an unknown key is ignored, so a release after the entry was removed
                // does nothing.
                entry.refCount--;
                if (entry.refCount == 0)
                {
                    this.entries.remove(i);
                }
            }
        }
    }

    private int indexOf(String key)
    {
        int count = this.entries.size();
        for (int i = 0; i < count; i++)
        {
            Entry entry = this.entries.get(i);
            // A linear scan is used, and each key appears at most once because acquire adds an
            // entry only when indexOf finds none.
            if (entry.key.equals(key))
            {
                return i;
            }
        }

        return -1;
    }
}
