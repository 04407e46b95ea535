/*
 * Loads gesture-to-action settings from the default SharedPreferences into one lazily created
 * shared instance and republishes it through LiveData. The constructor registers a preference
 * listener that marks the instance stale for any key starting with "gesture", and for a null key,
 * then posts to trueValue. The MediatorLiveData built by getCache observes trueValue and calls
 * getInstance, which rereads every field only while the instance is stale. Observers therefore get
 * the same object again after each change, with its fields refreshed in place.
 */
package o;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.MediatorLiveData;

public final class GestureSettings {
    private static GestureSettings instance;
    /**
     * Serves only as a trigger for the mediator: its value is always TRUE, and only the act of
     * posting it matters.
     */
    private static MutableLiveData<Boolean> trueValue = new MutableLiveData<>(Boolean.TRUE);
    static MediatorLiveData<GestureSettings> sessionHolder = null;
    /**
     * Value written into gestureForwardScroll when the "gestureForward.scroll" flag is set; with
     * the flag off the field is 0.
     */
    public static int forwardScrollValue = 1;
    public int gestureBack;
    public int gestureBoard;
    public int gestureBottom;
    public int gestureCloseTab;
    public boolean gestureEnabled;
    public int gestureForwardScroll;
    public int gestureForward;
    public int gestureDeleteThread;
    public int gestureEdit;
    public int gestureHome;
    public int gestureLeftTab;
    public int gestureFullScreen;
    public int gestureMushroom;
    public int gestureHistory;
    public int gestureRightTab;
    public int gestureNewTab;
    public int gestureSearchNextThread;
    public int gestureSearch;
    public int gestureRefresh;
    public int gestureTop;
    public int gestureSetting;
    public int gestureTheme;
    private SharedPreferences.OnSharedPreferenceChangeListener gesturePrefsListener;
    private final SharedPreferences prefs;
    /**
     * Starts true so the first getInstance call loads everything, and the listener sets it again
     * after each gesture change.
     */
    private boolean reloadPending;

    public static MutableLiveData<GestureSettings> getCache(Context context) {
        // Only the first call builds the mediator, so contexts passed on later calls are ignored.
        // The lambda captures the application context, so it holds no Activity.
        if (sessionHolder == null) {
            Context applicationContext = context.getApplicationContext();
            sessionHolder = new MediatorLiveData<>();
            // Republishes the reloaded settings whenever a gesture preference changes.
            sessionHolder.addSource(trueValue, changed -> sessionHolder.setValue(getInstance(applicationContext)));
        }
        return sessionHolder;
    }

    public static GestureSettings getInstance(Context context) {
        // The first call fixes which preferences are used; contexts passed on later calls are not
        // consulted.
        if (instance == null) {
            instance = new GestureSettings(PreferenceManager.getDefaultSharedPreferences(context));
        }
        if (instance.reloadPending) {
            // The flag is cleared before the reads, so a change that arrives while they run sets
            // it again and the next call rereads.
            instance.reloadPending = false;
            SharedPreferences prefs = instance.prefs;
            // Missing keys leave gestures enabled and give 0 for every action.
            instance.gestureEnabled = prefs.getBoolean("gesture", true);
            instance.gestureBack = prefs.getInt("gestureBack", 0);
            instance.gestureForward = prefs.getInt("gestureForward", 0);
            instance.gestureTop = prefs.getInt("gestureTop", 0);
            instance.gestureBottom = prefs.getInt("gestureBottom", 0);
            instance.gestureRefresh = prefs.getInt("gestureRefresh", 0);
            instance.gestureHome = prefs.getInt("gestureHome", 0);
            instance.gestureEdit = prefs.getInt("gestureEdit", 0);
            instance.gestureSearch = prefs.getInt("gestureSearch", 0);
            instance.gestureBoard = prefs.getInt("gestureBoard", 0);
            instance.gestureFullScreen = prefs.getInt("gestureFullScreen", 0);
            instance.gestureTheme = prefs.getInt("gestureTheme", 0);
            instance.gestureSetting = prefs.getInt("gestureSetting", 0);
            instance.gestureCloseTab = prefs.getInt("gestureCloseTab", 0);
            instance.gestureNewTab = prefs.getInt("gestureNewTab", 0);
            instance.gestureLeftTab = prefs.getInt("gestureLeftTab", 0);
            instance.gestureRightTab = prefs.getInt("gestureRightTab", 0);
            instance.gestureHistory = prefs.getInt("gestureHistory", 0);
            instance.gestureDeleteThread = prefs.getInt("gestureDeleteThread", 0);
            instance.gestureMushroom = prefs.getInt("gestureMushroom", 0);
            instance.gestureSearchNextThread = prefs.getInt("gestureSearchNextThread", 0);
            // For example, with the flag true and forwardScrollValue 1, gestureForwardScroll
            // becomes 1.
            instance.gestureForwardScroll = prefs.getBoolean("gestureForward.scroll", false) ? forwardScrollValue : 0;
        }
        return instance;
    }

    private GestureSettings(SharedPreferences prefs) {
        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly.
        this.gesturePrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key == null || key.startsWith("gesture")) {
                    reloadPending = true;
                    // postValue delivers on the main thread later, where the mediator then calls
                    // getInstance to reload.
                    trueValue.postValue(Boolean.TRUE);
                }
            }
        };
        this.prefs = prefs;
        this.reloadPending = true;
        prefs.registerOnSharedPreferenceChangeListener(this.gesturePrefsListener);
    }

    /**
     * The left, right and center gestures and the notice gesture of a list screen. No settings
     * screen in the first commit writes them, so they stay 0 (no gesture).
     */
    public int left;
    public int right;
    public int center;
    public int notice;
}
