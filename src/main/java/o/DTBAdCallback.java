/*
 * Keeps one shared value and a set of listeners behind a single lock. The first listener added
 * triggers fetchValue and then onActive, and each new listener immediately receives the current
 * value; removing the last listener triggers onInactive. setValue stores a new value and hands a
 * snapshot of the listeners to the executor, which delivers the value off the caller's thread.
 */
package o;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class DTBAdCallback<T_WRAPPER> {
    private final Object lock;
    private final LinkedHashSet<ResultListener<T_WRAPPER>> listeners;
    private final Context appContext;
    private final useCustomButtonUpdated executor;
    private T_WRAPPER value;

    protected DTBAdCallback(Context context, useCustomButtonUpdated executor) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(executor, "");
        this.executor = executor;
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "");
        this.appContext = appContext;
        this.lock = new Object();
        this.listeners = new LinkedHashSet<>();
    }

    protected final Context getContext() {
        return this.appContext;
    }

    public abstract void onInactive();

    public abstract T_WRAPPER fetchValue();

    public abstract void onActive();

    public final void addListener(ResultListener<T_WRAPPER> resultlistener) {
        Intrinsics.checkNotNullParameter(resultlistener, "");
        synchronized (this.lock) {
            // A listener already in the set is ignored and gets no callback.
            if (this.listeners.add(resultlistener)) {
                // Size 1 means this is the first listener; the new listener's onResult runs on the
                // calling thread while the lock is held.
                if (this.listeners.size() == 1) {
                    this.value = fetchValue();
                    Registry.a();
                    Preloader.b();
                    onActive();
                }
                resultlistener.onResult(this.value);
            }
            UnitValue unit = UnitValue.b;
        }
    }

    public final void removeListener(ResultListener<T_WRAPPER> resultlistener) {
        Intrinsics.checkNotNullParameter(resultlistener, "");
        synchronized (this.lock) {
            if (this.listeners.remove(resultlistener) && this.listeners.isEmpty()) {
                onInactive();
            }
            UnitValue unit = UnitValue.b;
        }
    }

    public final void setValue(T_WRAPPER value_wrapper) {
        synchronized (this.lock) {
            // Returns early only when a value exists and equals the new one; while the current
            // value is null every call stores and notifies, even for null again.
            if (!(this.value == null || !Intrinsics.areEqual(this.value, value_wrapper))) {
                return;
            }
            this.value = value_wrapper;
            // Snapshot the listeners while holding the lock, notify them on the executor.
            List list = ListUtils.a((Iterable) listeners);
            DTBAdCallback<T_WRAPPER> callback = this;
            // notifyListeners reads callback.value when the task runs, not the value set here, so
            // two quick calls can both deliver the later value.
            this.executor.d().execute(() -> notifyListeners(list, callback));
            UnitValue unit = UnitValue.b;
        }
    }

    private static void notifyListeners(List list, DTBAdCallback callback) {
        Intrinsics.checkNotNullParameter(list, "");
        Intrinsics.checkNotNullParameter(callback, "");
        for (ResultListener listener : (List<ResultListener>) list) {
            listener.onResult(callback.value);
        }
    }
}
