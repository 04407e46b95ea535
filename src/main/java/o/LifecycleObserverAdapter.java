/*
 * Lets a DefaultLifecycleObserver be used where a LifecycleEventObserver is required, and lets a
 * second observer be chained behind one registration; the DefaultLifecycleObserver always handles
 * an event before the chained one sees it.
 */
package o;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Sends each event to the matching DefaultLifecycleObserver method, then forwards it to next. lifecycle
 * must not be null, but next may be.
 */
public final class LifecycleObserverAdapter implements LifecycleEventObserver {
    private final LifecycleEventObserver next;
    private final DefaultLifecycleObserver lifecycle;


    public LifecycleObserverAdapter(DefaultLifecycleObserver lifecycle, LifecycleEventObserver next) {
        Intrinsics.checkNotNull(lifecycle, "");
        this.lifecycle = lifecycle;

        this.next = next;

    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Both arguments are checked first, so a null source or event fails before any observer is
        // called.
        Intrinsics.checkNotNull(source, "");
        Intrinsics.checkNotNull(event, "");

            switch (event) {
                case ON_CREATE:
                    lifecycle.onCreate(source);
                    break;
                case ON_START:
                    lifecycle.onStart(source);
                    break;
                case ON_RESUME:
                    lifecycle.onResume(source);
                    break;
                case ON_PAUSE:
                    lifecycle.onPause(source);
                    break;
                case ON_STOP:
                    lifecycle.onStop(source);
                    break;
                case ON_DESTROY:
                    lifecycle.onDestroy(source);
                    break;
                case ON_ANY:
                    // ON_ANY is only a wildcard and is never dispatched as a real event; throwing
                    // here also means next is not called.
                    throw new IllegalArgumentException("ON_ANY must not been send by anybody");

            }


        // Forwarding happens after the switch, so next sees each event only once the first
        // observer has handled it.
        LifecycleEventObserver next = this.next;
            if (next != null) {
                next.onStateChanged(source, event);
            }
        }
    }
