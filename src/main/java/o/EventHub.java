package o;

import androidx.lifecycle.MutableLiveData;

/**
 * The process-wide event hub: bus carries "the display settings changed" events (posted by
 * Prefs' change listener); screens observe bus.events and redraw.
 */
public final class EventHub {
    private static final EventHub instance = new EventHub();

    public final Bus bus = new Bus();

    public static EventHub get() {
        return instance;
    }

    public static final class Bus {
        public final MutableLiveData<Object> events = new MutableLiveData<>();

        public void post(Object event) {
            events.postValue(event);
        }
    }
}
