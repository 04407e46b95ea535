/*
 * Manages a saved-state registry bound to an owner's lifecycle. create builds it, performAttach
 * wires the registry and a ViewPagerSavedState observer into the lifecycle, and performRestore
 * feeds a saved Bundle into the registry. Attaching must happen while the lifecycle is still
 * INITIALIZED, and restoring must happen before the state passes the STARTED check. Breaking
 * either order throws IllegalStateException.
 */
package o;

import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;

public final class onDeviceStateChanged {
    public static final write defaults = new write((byte) 0);
    public final setPageMargin savedStateRegistry;
    /**
     * Set once performAttach succeeds, so performRestore attaches by itself only when no attach
     * has happened yet.
     */
    private boolean attached;
    private final onWindowLayoutChanged owner;

    private onDeviceStateChanged(onWindowLayoutChanged owner) {
        this.owner = owner;
        this.savedStateRegistry = new setPageMargin();
    }

    public final setPageMargin getSavedStateRegistry() {
        return savedStateRegistry;
    }

    public final void performAttach() {
        setAccessibilityDelegateCompat lifecycle = owner.getLifecycle();
        setAccessibilityDelegateCompat.RemoteActionCompatParcelizer currentState = lifecycle.d();
        // The state is checked before anything is registered, so a failed call leaves the
        // lifecycle untouched.
        if (currentState != setAccessibilityDelegateCompat.RemoteActionCompatParcelizer.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
        } else {
            lifecycle.b((setItemAnimator) new ViewPagerSavedState(owner));
            savedStateRegistry.a(lifecycle);
            attached = true;
        }
    }

    public final void performRestore(Bundle savedState) {
        if (!attached) {
            performAttach();
        }

        setAccessibilityDelegateCompat lifecycle = owner.getLifecycle();
        // Restoring is refused when the current state's c check against STARTED holds; the message
        // then names the current state.
        if (lifecycle.d().c(setAccessibilityDelegateCompat.RemoteActionCompatParcelizer.STARTED)) {
            String stateString = lifecycle.d().toString();
            String errorMessage = "performRestore cannot be called when owner is ".concat(stateString);
            throw new IllegalStateException(errorMessage.toString());
        } else {
            savedStateRegistry.zB_(savedState);
        }
    }

    public static final onDeviceStateChanged create(onWindowLayoutChanged owner) {
        Intrinsics.checkNotNullParameter(owner, "");
        return new onDeviceStateChanged(owner, (byte) 0);
    }

    public onDeviceStateChanged(onWindowLayoutChanged owner, byte b) {
        this(owner);
    }

    public static final class write {
        private write() {
        }

        public write(byte b) {
            this();
        }
    }
}
