/*
 * Binds instantiate to one shared static operation. For each applied call, that operation passes
 * the prepareCallInternal value and its index to the read's dispatch method, and the Void argument
 * is ignored.
 */
package o;

public final class getAllowReturnTransitionOverlap extends instantiate<prepareCallInternal.read, prepareCallInternal, Void>
{
    private static final setContentView<prepareCallInternal.read, prepareCallInternal, Void> OPERATION;
    
    public getAllowReturnTransitionOverlap() {
        super(getAllowReturnTransitionOverlap.OPERATION);
    }
    
    static {
        OPERATION = new setContentView<prepareCallInternal.read, prepareCallInternal, Void>() {
            @Override
            public final void apply(final prepareCallInternal.read read, final prepareCallInternal prepareCallInternal, final int index, final Void unused) {
                read.dispatch(prepareCallInternal, index);
            }
        };
    }
}
