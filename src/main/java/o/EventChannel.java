/*
 * Delivers posted items to lifecycle-bound listeners on the main thread. `post` appends the item
 * to the queue and sends one message carrying the channel to a shared main-looper handler. The
 * handler calls `dispatchNext`, which removes exactly one item and passes it to each listener in
 * registration order. Because every post produces one message and every message consumes at most
 * one item, items arrive in posting order. `register` ties a listener to a `LifecycleOwner` and
 * drops it when that owner is destroyed.
 */
package o;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class EventChannel<T> {
    /**
     * A single static handler serves every channel, and the message object identifies which
     * channel to drain.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.obj instanceof EventChannel) {
                EventChannel.dispatchNext((EventChannel) message.obj);
            }
        }
    };
    final ArrayList<T> queue = new ArrayList<>();
    final ArrayList<EventListener<T>> listeners = new ArrayList<>();
    private String name;

    public EventChannel(String name) {
        this.name = name;
    }

    public final void register(LifecycleOwner source, final EventListener<T> listener) {
        final Lifecycle lifecycle = source.getLifecycle();
        final EventChannel<T> channel = this;
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public final void onDestroy(LifecycleOwner owner) {
                // Removing the observer as well as the listener lets the lifecycle release this
                // anonymous observer and its references once the owner is gone.
                lifecycle.removeObserver(this);
                channel.listeners.remove(listener);
            }

            @Override
            public final void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public final void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
            }

            @Override
            public final void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
            }

            @Override
            public final void onPause(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
            }

            @Override
            public final void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
            }
        });
        // This uses the same lock that `dispatchNext` holds while iterating, so adds from other
        // threads cannot interleave with a dispatch.
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void post(T t) {
        synchronized (this.queue) {
            this.queue.add(t);
        }
        Message obtainMessage = mainHandler.obtainMessage();
        obtainMessage.obj = this;
        mainHandler.sendMessage(obtainMessage);
    }

    // Takes the oldest queued item and hands it to every registered listener.
    static void dispatchNext(EventChannel channel) {
        Object item;
        // The queue lock is released before listeners run, so a `post` from another thread is not
        // held up by slow listeners.
        synchronized (channel.queue) {
            if (channel.queue.size() > 0) {
                item = channel.queue.remove(0);
            } else {
                item = null;
            }
        }
        // A null item cannot be told apart from an empty queue. A posted null is therefore removed
        // and silently dropped, without reaching any listener.
        if (item != null) {
            synchronized (channel.listeners) {
                for (Iterator iterator = channel.listeners.iterator(); iterator.hasNext();) {
                    EventListener listener = (EventListener) iterator.next();
                    listener.onEvent(item);
                }
            }
        }
    }
}
