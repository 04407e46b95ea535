/*
 * Fixed-capacity, last-in-first-out object pool backed by an array. Acquire hands back the most
 * recently released object, or null when the pool is empty, and release stores an object unless
 * the pool is full.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class ObjectPool
{
    public static final class SimplePool<T> implements Pool<T>
    {
        /**
         * Filled slots are indices 0 to size-1; slots at or above size are always null.
         */
        private int size;
        private final Object[] items;
        
        public SimplePool(final int n) {
            if (n <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0".toString());
            }
            this.items = new Object[n];
        }
        
        @Override
        public final T acquire() {
            if (this.size > 0) {
                final int i = this.size - 1;
                final Object o = this.items[i];
                Intrinsics.checkNotNull(o, "");
                // Clearing the slot keeps the pool from holding a reference to an object it has
                // handed out.
                this.items[i] = null;
                --this.size;
                return (T)o;
            }
            return null;
        }
        
        @Override
        public final boolean release(final T t) {
            Intrinsics.checkNotNullParameter(t, "");
            final int size = this.size;
            boolean b = false;
            for (int i = 0; i < size; ++i) {
                if (this.items[i] == t) {
                    b = true;
                    break;
                }
            }
            // Example with capacity 2 holding a and b: releasing c returns false, while releasing
            // a again throws, since the scan compares by identity.
            if (b ^ true) {
                final int size2 = this.size;
                if (size2 < this.items.length) {
                    this.items[size2] = t;
                    ++this.size;
                    return true;
                }
                return false;
            }
            else {
                throw new IllegalStateException("Already in the pool!".toString());
            }
        }
    }
    
    public interface Pool<T>
    {
        boolean release(final T p0);
        
        T acquire();
    }
}
