/*
 * Makes the inherited completion methods public finals that delegate straight to the superclass.
 * Instances come only from create().
 */
package o;

public final class ResultFuture<V> extends AbstractResultFuture<V> {
    @Override
    public final boolean complete(final V value) {
        return super.complete(value);
    }
    
    @Override
    public final boolean cancelWith(final Throwable error) {
        return super.cancelWith(error);
    }
    
    @Override
    public final boolean completeFrom(final ListenableResult<? extends V> future) {
        return super.completeFrom(future);
    }
    
    public static <V> ResultFuture<V> create() {
        return new ResultFuture<V>();
    }
    
    /**
     * Private so that create() is the only way to get an instance.
     */
    private ResultFuture() {}
}
