/*
 * Caches one ThrowableFactory per throwable class behind a read-write lock, with weak keys so
 * cached classes can still be unloaded. A lookup first tries under the read lock. On a miss it
 * takes the write lock, checks again in case another thread filled the entry in the meantime, and
 * only then creates and stores the factory.
 */
package o;

import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class ThrowableFactoryCache extends ExceptionHandlerLookup {
    public static final ThrowableFactoryCache INSTANCE = new ThrowableFactoryCache();
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static final WeakHashMap<Class<? extends Throwable>, ThrowableFactory<Throwable, Throwable>> cache =
            new WeakHashMap<>();

    private ThrowableFactoryCache() {
    }

    @Override
    public final ThrowableFactory<Throwable, Throwable> findExceptionHandler(Class<? extends Throwable> cls) {
        ReentrantReadWriteLock reentrantReadWriteLock = lock;
        ReentrantReadWriteLock.ReadLock readLock = reentrantReadWriteLock.readLock();
        readLock.lock();
        ThrowableFactory<Throwable, Throwable> throwableFactory;
        try {
            throwableFactory = cache.get(cls);
        } finally {
            readLock.unlock();
        }
        if (throwableFactory != null) {
            return throwableFactory;
        }
        // The write lock cannot be taken while read holds are kept, so release them first and restore them afterwards.
        ReentrantReadWriteLock.ReadLock outerReadLock = reentrantReadWriteLock.readLock();
        int n3 = 0;
        int n4;
        // Read holds are counted only when this thread holds no write lock; while writing, the
        // write lock is simply reentered, so there is nothing to release.
        if (reentrantReadWriteLock.getWriteHoldCount() == 0) {
            n4 = reentrantReadWriteLock.getReadHoldCount();
        } else {
            n4 = 0;
        }
        for (int n = 0; n < n4; ++n) {
            outerReadLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = reentrantReadWriteLock.writeLock();
        writeLock.lock();
        ThrowableFactory<Throwable, Throwable> factory;
        try {
            ThrowableFactory<Throwable, Throwable> existing = cache.get(cls);
            // Another thread may have stored the factory between the read unlock and the write
            // lock, so the second check avoids creating it twice.
            if (existing != null) {
                return existing;
            }
            factory = ThrowableFactories.create(cls);
            cache.put(cls, factory);
        } finally {
            // Read holds are taken back before the write lock is released, which
            // ReentrantReadWriteLock allows as a downgrade; this also runs on the early return
            // above.
            for (; n3 < n4; ++n3) {
                outerReadLock.lock();
            }
            writeLock.unlock();
        }
        return factory;
    }

}
