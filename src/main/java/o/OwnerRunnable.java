/*
 * Resets a TaskOwner when run. Holding the owner's lock and then its state's lock, it clears the
 * scheduled flag, sets every entry of state.flags to false and marks needsSync.
 */
package o;

import java.util.Arrays;

public final class OwnerRunnable implements Runnable
{
    public final TaskOwner owner;
    
    public OwnerRunnable(final TaskOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        final TaskOwner owner = this.owner;
        synchronized (owner.lock) {
            owner.scheduled = false;
            final TaskOwner.State state = owner.state;
            synchronized (state) {
                Arrays.fill(state.flags, false);
                state.needsSync = true;
                final Sentinel marker = Sentinel.INSTANCE;
            }
            final Sentinel outerMarker = Sentinel.INSTANCE;
        }
    }
}
