/*
 * Coroutine that drives a BufferedChannel: a completion value cancels the channel with no cause,
 * and a failure cancels it with that cause.
 */
package o;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineFuture<E> extends ChannelCoroutine implements ProducerScope<E> {
    @Override
    public final void onValue(Object obj) {
        UnitValue unit = (UnitValue) obj;
        ((Completable) getChannel()).tryCancel((Throwable) null);
    }

    @Override
    public final Completable getFuture() {
        return (Completable) (BufferedChannel) this;
    }

    public CoroutineFuture(CoroutineContext context, BufferedChannel channel) {
        super(context, channel);
    }

    @Override
    public final boolean isActive() {
        return super.isActive();
    }

    @Override
    public final void handleFailure(Throwable cause, boolean handled) {
        // The cause goes to the context's exception handler only when the channel refused it and
        // no caller handled it.
        if (!getChannel().cancel(cause) && !handled) {
            ExceptionHandler.handle(getContext(), cause);
        }
    }
}
