/*
 * Holds the state for the board menu dialog: the menu looked up from the bbsMenuId argument, an
 * enabled flag kept in step with the menu's preferences, and values derived from WorkManager's
 * work list for the menu's unique name. updateInProgress turns true, with a fixed status text,
 * while any of that work is running. Otherwise it is false and boardCount is refreshed from the
 * store. errorMessage takes the message output of the work whose id matches the saved workId.
 */
package o;

import android.app.Application;

import java.util.List;
import java.util.UUID;

import jp.lorvavan.a2chMate.bbs.BBSMenuUpdateWork;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

public class BoardMenuViewModel extends TwoStatePreferenceSavedState {
    public final BoardSite menu;

    private String menuId;

    public final MediatorLiveData<Boolean> updateInProgress = new MediatorLiveData<>();
    public final MutableLiveData<UUID> workId;
    public final androidx.databinding.ObservableField<String> statusMessage = new androidx.databinding.ObservableField<>();
    public final androidx.databinding.ObservableInt boardCount = new androidx.databinding.ObservableInt(0);
    public final MediatorLiveData<String> errorMessage = new MediatorLiveData<>();
    public final androidx.databinding.ObservableBoolean enabled;

    public BoardMenuViewModel(Application application, SavedStateHandle state) {
        super(application);

        // The id comes from the arguments BoardMenuDialog.newInstance stores under bbsMenuId.
        // findById's result is used directly, so the id must name a registered menu.
        menuId = (String) state.get("bbsMenuId");
        menu = MateApplication.getBoardMenuRegistry().findById(menuId);
        // The flag starts from the menu's enable preference, or from the menu's default when
        // nothing is stored.
        enabled = new androidx.databinding.ObservableBoolean(menu.prefs.getBoolean(menu.key("enable"), menu.defaultEnabled));

        BoardMenuViewModel viewModel = this;
        // Writes the flag back only when it differs from the stored value, so setting the property
        // to what is already saved writes nothing.
        this.enabled.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                BoardSite menu = viewModel.menu;
                if (menu.prefs.getBoolean(menu.key("enable"), menu.defaultEnabled) != viewModel.enabled.mValue) {
                    boolean value = viewModel.enabled.mValue;
                    if (menu.prefs.getBoolean(menu.key("enable"), menu.defaultEnabled) != value) {
                        menu.prefs.edit().putBoolean(menu.key("enable"), value).apply();
                    }
                }
            }
        });

        // workId is backed by the saved state handle, so a value set on it survives process
        // recreation.
        MutableLiveData workIdData = state.getLiveData("workId");
        workId = workIdData;

        // The same LiveData feeds both mediators below, so each change in the work list updates
        // both the progress flag and the error message.
        LiveData workInfos = androidx.work.WorkManager.getInstance(application).getWorkInfosForUniqueWorkLiveData("w:bbsmenu:" + (menuId == null ? "" : menuId));
        // The first RUNNING entry ends the scan. With none running, an empty list included, the
        // flag becomes false and the count is read.
        this.updateInProgress.addSource(workInfos, new Observer() {
            @Override
            public void onChanged(Object value) {
                for (androidx.work.WorkInfo info : (List<androidx.work.WorkInfo>) value) {
                    if (info.getState() == androidx.work.WorkInfo.State.RUNNING) {
                        // set the status text and notify its observers
                        androidx.databinding.ObservableField<String> status = viewModel.statusMessage;
                        String text = "\u677f\u4e00\u89a7\u3092\u66f4\u65b0\u3057\u3066\u3044\u307e\u3059\u3002";
                        // The field is set and its callbacks notified by hand. The reference
                        // comparison skips notifying once this constant is already set.
                        if (text != status.mValue) {
                            status.mValue = text;
                            androidx.databinding.PropertyChangeRegistry callbacks;
                            // The callback registry is read under the field's lock and notified
                            // outside it.
                            synchronized (status) {
                                callbacks = status.mCallbacks;
                            }
                            if (callbacks != null) {
                                callbacks.notifyChange(status, 0);
                            }
                        }
                        updateInProgress.setValue(Boolean.TRUE);
                        return;
                    }
                }

                updateInProgress.setValue(Boolean.FALSE);
                // set the board count and notify its observers
                androidx.databinding.ObservableInt count = viewModel.boardCount;
                // Counts the threads the store lists for this menu. Observers are notified only
                // when the number changes, for example from 12 to 15, and not when it stays at 12.
                int size = DatabaseProvider.getStore().getThreadDao().listByBoard(viewModel.menu).size();
                if (size != count.mValue) {
                    count.mValue = size;
                    androidx.databinding.PropertyChangeRegistry callbacks;
                    synchronized (count) {
                        callbacks = count.mCallbacks;
                    }
                    if (callbacks != null) {
                        callbacks.notifyChange(count, 0);
                    }
                }
            }
        });

        this.errorMessage.addSource(workInfos, new Observer() {
            @Override
            public void onChanged(Object value) {
                for (androidx.work.WorkInfo info : (List<androidx.work.WorkInfo>) value) {
                    // Only work whose id equals the saved workId sets the message, and a missing
                    // or non-String message becomes null. With no workId saved, nothing is set.
                    if (viewModel.workId.getValue() != null && viewModel.workId.getValue().equals(info.getId())) {
                        Object msg = info.getOutputData().getKeyValueMap().get("message");
                        String message = msg instanceof String ? (String) msg : null;
                        viewModel.errorMessage.setValue(message);
                    }
                }
            }
        });
    }

}
