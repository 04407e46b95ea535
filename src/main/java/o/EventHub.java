package o;

import androidx.lifecycle.MutableLiveData;

/**
 * The process-wide event hub: bus carries "the display settings changed" events (posted by
 * Prefs' change listener); screens observe bus.events and redraw.
 */
public final class EventHub {
    private static final EventHub instance = new EventHub();

    public final Bus bus = new Bus();
    /** The AA font setting changed (Java Prefs' listener posts true). */
    public final Bus aaFontChanged = new Bus();
    /** An NG setting (copipe, arashi, long-post NG) changed (Java Prefs' listener posts true). */
    public final Bus ngSettingsChanged = new Bus();

    /** The tablet home's tab (page) list changed (TabletHomeActivity posts true; TabListFragment refreshes). */
    public final MutableLiveData<Boolean> tabsChanged = new MutableLiveData<>();

    public static EventHub get() {
        return instance;
    }

    public static final class Bus {
        public final MutableLiveData<Object> events = new MutableLiveData<>();

        public void post(Object event) {
            events.postValue(event);
        }
    }

    /** The font folder's files changed (FontSelectDialog posts after an import or a delete; its list reloads). */
    public final Bus fontFilesChanged = new Bus();
}
