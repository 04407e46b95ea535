/*
 * Future completed from outside through set, setException or setFuture, each delegating to
 * AbstractResolvableFuture; instances come only from create because the constructor is private.
 */
package o;

import androidx.concurrent.futures.AbstractResolvableFuture;
import com.google.common.util.concurrent.ListenableFuture;

public final class ResolvableResult<V> extends AbstractResolvableFuture<V> {
    public static <V> ResolvableResult<V> create() {
        return new ResolvableResult<>();
    }

    @Override
    public final boolean set(V value) {
        return super.set(value);
    }

    @Override
    public final boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public final boolean setFuture(ListenableFuture<? extends V> future) {
        return super.setFuture(future);
    }

    private ResolvableResult() {
    }
}
