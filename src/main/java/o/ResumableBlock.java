/*
 * Buffered flow that runs a two-argument block on each resume, giving it the collector and
 * callback. Context, capacity and overflow policy go unchanged to the base class.
 */
package o;

class ResumableBlock<T> extends BufferedFlowBase<T> {
    private final TwoArgFunction<ValueCollector<? super T>, ResumeCallback<? super VoidResult>, Object> block;

    public ResumableBlock(TwoArgFunction<? super ValueCollector<? super T>, ? super ResumeCallback<? super VoidResult>, ? extends Object> block, ExecutionContext context, int capacity, OverflowPolicy overflow) {
        super(context, capacity, overflow);
        this.block = (TwoArgFunction) block;
    }

    @Override // java.lang.Object
    public java.lang.String toString() {
        return "block[" + this.block + "] -> " + super.toString();
    }

    @Override // o.BufferedFlowBase
    public Object resume(ValueCollector<? super T> collector, ResumeCallback<? super VoidResult> callback) {
        Object invoke = this.block.invoke(collector, callback);
        // The suspension marker is passed through untouched; any other result collapses to
        // VoidResult.INSTANCE.
        if (invoke == SuspendMarker.COROUTINE_SUSPENDED) {
            return invoke;
        }
        return VoidResult.INSTANCE;
    }
}
