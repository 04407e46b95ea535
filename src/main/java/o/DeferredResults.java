/*
 * Turns a DeferredSource into a ResultNode, recycling the node cached on a DeferredCoroutine when
 * possible. For a DeferredCoroutine it takes the cached node atomically by swapping the
 * coroutine's state to Symbols.EMPTY, so only one caller can win it. It then either resets that
 * node for reuse or releases it and builds a fresh mode-2 node. Other sources always get a new
 * node in mode 1.
 */
package o;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class DeferredResults {
    public static final <T> ResultNode<T> toDeferredResult(DeferredSource<? super T> deferredSource) {
        if (!(deferredSource instanceof DeferredCoroutine)) {
            return new ResultNode<>(deferredSource, 1);
        }
        DeferredCoroutine deferredCoroutine = (DeferredCoroutine) deferredSource;
        AtomicReferenceFieldUpdater stateUpdater = DeferredCoroutine.stateUpdater;
        ResultNode reusable;
        claimLoop:
        while (true) {
            Object state = stateUpdater.get(deferredCoroutine);
            // No cached node: mark the state EMPTY and fall through to a new node.
            if (state == null) {
                DeferredCoroutine.stateUpdater.set(deferredCoroutine, Symbols.EMPTY);
                reusable = null;
                break;
            }
            if (state instanceof ResultNode) {
                AtomicReferenceFieldUpdater updater = DeferredCoroutine.stateUpdater;
                AngleBracketed claimed = Symbols.EMPTY;
                // Retry the swap only while the state still holds this node; if another thread
                // replaced it, re-read from the outer loop.
                do {
                    if (updater.compareAndSet(deferredCoroutine, state, claimed)) {
                        reusable = (ResultNode) state;
                        break claimLoop;
                    }
                } while (updater.get(deferredCoroutine) == state);
                continue;
            }
            // Already claimed or failed: keep spinning until the state changes
            if (state != Symbols.EMPTY && !(state instanceof Throwable)) {
                StringBuilder builder = new StringBuilder("Inconsistent state ").append(state);
                throw new IllegalStateException(builder.toString());
            }
        }
        ResultNode result = null;
        if (reusable != null) {
            AtomicReferenceFieldUpdater nodeStateUpdater = ResultNode.stateUpdater;
            Object nodeState = nodeStateUpdater.get(reusable);
            // A node whose ChildNode state holds a handle is released rather than reused, and a
            // new mode-2 node is returned.
            if ((nodeState instanceof ChildNode) && ((ChildNode) nodeState).handle != null) {
                reusable.release();
            } else {
                // Reset the node so it can be reused
                ResultNode.refCountUpdater.set(reusable, 536870911);
                nodeStateUpdater.set(reusable, ActiveState.INSTANCE);
                result = reusable;
            }
            if (result != null) {
                return result;
            }
        }
        return new ResultNode<>(deferredSource, 2);
    }
}
