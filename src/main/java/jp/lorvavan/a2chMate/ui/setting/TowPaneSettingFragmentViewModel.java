/*
 * Holds the state of a two-pane settings screen and turns it into derived LiveData. useHeader,
 * showAll and activeHeader feed titleText and selectedValue, while queryText feeds filteredItems,
 * the search results over a parsed preference index. activeHeader and queryText come from the
 * SavedStateHandle, so they are restored with the screen. The index is built on a background
 * thread on the first refreshItems call, and its arrival calls refreshItems again to filter.
 * loader wraps refreshItems for posting on the main-thread handler, and onCleared drops anything
 * still queued there.
 */
package jp.lorvavan.a2chMate.ui.setting;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import o.PreferenceXmlParser;

public class TowPaneSettingFragmentViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> useHeader = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showAll = new MutableLiveData<>(true);
    public final MutableLiveData<ActiveHeader> activeHeader;
    public MutableLiveData<CharSequence> queryText;
    public final MediatorLiveData<String> titleText = new MediatorLiveData<>();
    public MediatorLiveData<List<PreferenceXmlParser.Match>> filteredItems = new MediatorLiveData<>();
    public final MediatorLiveData<String> selectedValue = new MediatorLiveData<>();

    private final String settingsTitle = "設定";
    private MutableLiveData<PreferenceXmlParser> items;
    public String selectedName;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable loader = this::refreshItems;

    public TowPaneSettingFragmentViewModel(Application application, SavedStateHandle stateHandle) {
        super(application);

        // This starts as null unless a saved header is restored, so every reader checks for null
        // before using key or label.
        activeHeader = stateHandle.getLiveData("activeHeader", null);
        // An empty query is the starting state, which makes refreshItems post null results.
        queryText = stateHandle.getLiveData("query", "");
        titleText.addSource(useHeader, (t) -> updateTitle());
        titleText.addSource(showAll, (t) -> updateTitle());
        titleText.addSource(activeHeader, (t) -> updateTitle());
        selectedValue.addSource(useHeader, (t) -> updateSelection());
        selectedValue.addSource(activeHeader, (t) -> updateSelection());
        selectedValue.addSource(showAll, (t) -> updateSelection());
        // MediatorLiveData only calls these sources while it has an active observer. The first
        // call also starts the index load.
        filteredItems.addSource(queryText, (t) -> refreshItems());
    }

    @Override
    public final void onCleared() {
        // Passing null removes every pending callback and message, so a queued loader cannot run
        // after the ViewModel is gone.
        handler.removeCallbacksAndMessages(null);
        super.onCleared();
    }

    /**
     * The active header's key is selected when headers are used or when showAll is false. For
     * example, useHeader null with showAll true posts null. postValue delivers the value later on
     * the main thread.
     */
    public final void updateSelection() {
        String value = null;
        if (useHeader.getValue() == Boolean.TRUE) {
            value = activeHeader.getValue() != null ? activeHeader.getValue().key : null;
        } else if (showAll.getValue() == Boolean.FALSE) {
            value = activeHeader.getValue() != null ? activeHeader.getValue().key : null;
        }
        selectedValue.postValue(value);
    }

    public final void updateTitle() {
        String title;
        // useHeader has no initial value, so it stays null until it is set. That null fails the
        // TRUE check and leaves the choice to showAll.
        if (useHeader.getValue() == Boolean.TRUE || showAll.getValue() == Boolean.TRUE) {
            title = settingsTitle;
        } else {
            // With headers off and showAll false, the title is the active header's label, or null
            // when no header is active.
            title = activeHeader.getValue() != null ? activeHeader.getValue().label : null;
        }
        titleText.postValue(title);
    }

    public final void refreshItems() {
        // The first call only starts loading and does not filter. Filtering happens when the
        // posted parser makes the items source call this method again.
        if (items == null) {
            items = new MutableLiveData<>();
            // The preference index is built off the main thread
            new Thread() {
                @Override
                public final void run() {
                    super.run();
                    items.postValue(new PreferenceXmlParser(getApplication()));
                }
            }.start();

            // addSource must run on the main thread, so the first call of this method has to come
            // from there.
            filteredItems.addSource(items, (t) -> refreshItems());
        } else {
            PreferenceXmlParser xml = items.getValue();
            CharSequence query = queryText.getValue();
            // A missing index or an empty query clears the results to null, not to an empty list.
            if (xml == null || query == null || TextUtils.isEmpty(query)) {
                filteredItems.postValue(null);
            } else{
                // Quoting makes the query match literally. For example, "a.b" matches only "a.b"
                // and not "axb", ignoring case.
                Pattern pattern = Pattern.compile(Pattern.quote(query.toString()),
                        Pattern.CASE_INSENSITIVE);
                // One matcher is shared by every root. It starts on an empty input and is handed
                // to collectMatches for each section.
                Matcher matcher = pattern.matcher("");
                ArrayList<PreferenceXmlParser.Match> filteredList = new ArrayList<>();
                for (PreferenceXmlParser.Root section : xml.roots) {
                    xml.collectMatches(filteredList, matcher, section, section.entries);
                }
                filteredItems.postValue(filteredList);
            }
        }
    }

    public static class ActiveHeader implements Parcelable {

        public final String key;
        public final String subtitle;
        public final String label;

        public ActiveHeader(String key, String subtitle, String label) {
            this.key = key;
            this.subtitle = subtitle;
            this.label = label;
        }

        /**
         * Fields must be read in the same order writeToParcel writes them: key, subtitle, label.
         */
        protected ActiveHeader(Parcel in) {
            key = in.readString();
            subtitle = in.readString();
            label = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(subtitle);
            dest.writeString(label);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActiveHeader> CREATOR = new Creator<ActiveHeader>() {
            @Override
            public ActiveHeader createFromParcel(Parcel in) {
                return new ActiveHeader(in);
            }

            @Override
            public ActiveHeader[] newArray(int size) {
                return new ActiveHeader[size];
            }
        };
    }
}
