/*
 * Holds the login screen state. userId, password and useUplift are seeded from stored preferences
 * and kept in a SavedStateHandle. loggingIn, errorMessage and loginSucceeded are posted by
 * LoginTestThread, and two MediatorLiveData flags derive button states from them.
 */
package o;

import android.app.Application;

import jp.lorvavan.a2chMate.Prefs;
import androidx.lifecycle.Observer;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

public class LoginViewModel extends AndroidViewModel {
    public final MutableLiveData<String> userId;
    public final MutableLiveData<String> password;
    public final MutableLiveData<Boolean> useUplift;
    public final MutableLiveData<Boolean> loggingIn;
    public final MutableLiveData<String> errorMessage;
    public final MutableLiveData<Boolean> loginSucceeded;
    public final MediatorLiveData<Boolean> loginEnabled;
    public final MediatorLiveData<Boolean> upliftAvailable;

    public LoginViewModel(Application application, SavedStateHandle savedState) {
        super(application);
        // Captured so the anonymous observers below can reach the LiveData fields.
        final LoginViewModel viewModel = this;
        this.loggingIn = new MutableLiveData<>(Boolean.FALSE);
        this.errorMessage = new MutableLiveData<>();
        this.loginSucceeded = new MutableLiveData<>(Boolean.FALSE);
        final PrefsHolder prefsHolder = PrefsHolder.getInstance(application);
        String storedUserId = PrefsHolder.USER_ID.getString(prefsHolder.prefsStore.sharedPreferences);
        if (storedUserId == null) {
            storedUserId = "";
        }
        String storedPassword = PrefsHolder.USER_PASSWORD.getString(prefsHolder.prefsStore.sharedPreferences);
        if (storedPassword == null) {
            storedPassword = "";
        }
        final Credentials credentials = new Credentials(storedUserId, storedPassword);
        // SavedStateHandle uses the stored value only when the handle has no entry for the key, so
        // a restored screen keeps what the user typed.
        this.userId = savedState.getLiveData("userId", credentials.userId);
        this.password = savedState.getLiveData("userPassword", credentials.password);
        final Boolean storedUseUplift = PrefsHolder.USE_UPLIFT.getBoolean(PrefsHolder.getInstance(application).prefsStore.sharedPreferences);
        this.useUplift = savedState.getLiveData("useUplift", storedUseUplift);
        this.loginEnabled = new MediatorLiveData<>();
        // Shared by both sources, so a change to either recomputes the flag. The comparisons use
        // identity with Boolean.FALSE, so null counts as not FALSE. For example, useUplift true or
        // loggingIn true gives false.
        final Observer observer = new Observer() {
            @Override
            public final void onChanged(final Object value) {
                viewModel.loginEnabled.setValue(viewModel.loggingIn.getValue() == Boolean.FALSE && viewModel.useUplift.getValue() == Boolean.FALSE);
            }
        };
        this.loginEnabled.addSource(this.useUplift, observer);
        this.loginEnabled.addSource(this.loggingIn, observer);
        this.upliftAvailable = new MediatorLiveData<>();
        // Recomputed only when loggingIn changes, so a change to Prefs.isMaruConfigured() alone is
        // not seen until the next loggingIn update.
        this.upliftAvailable.addSource(this.loggingIn, new Observer() {
            @Override
            public final void onChanged(final Object value) {
                viewModel.upliftAvailable.setValue(viewModel.loggingIn.getValue() == Boolean.FALSE && Prefs.isMaruConfigured());
            }
        });
    }
}
