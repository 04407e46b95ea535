package o;

import android.app.Application;

import jp.lorvavan.a2chMate.Prefs;
import androidx.lifecycle.Observer;
import androidx.lifecycle.AndroidViewModel;

/**
 * Login form state. Stored prefs seed the fields; two derived flags drive which login controls are
 * enabled.
 */
public class LoginViewModel extends AndroidViewModel {
    public final MutableLiveValue<String> userId;
    public final MutableLiveValue<String> password;
    public final MutableLiveValue<Boolean> useUplift;
    public final MutableLiveValue<Boolean> loggingIn;
    public final MutableLiveValue<String> errorMessage;
    public final MutableLiveValue<Boolean> loginSucceeded;
    public final MediatorLiveValue<Boolean> loginEnabled;
    public final MediatorLiveValue<Boolean> upliftAvailable;

    public LoginViewModel(Application application, SavedStateStore savedState) {
        super(application);
        final LoginViewModel viewModel = this;
        this.loggingIn = new MutableLiveValue<>(Boolean.FALSE);
        this.errorMessage = new MutableLiveValue<>();
        this.loginSucceeded = new MutableLiveValue<>(Boolean.FALSE);
        final PrefsHolder prefsHolder = PrefsHolder.getInstance(application);
        String storedUserId = PrefsHolder.USER_ID.getString(prefsHolder.prefsStore.sharedPreferences);
        // A missing pref becomes "", so the form fields never start out null.
        if (storedUserId == null) {
            storedUserId = "";
        }
        String storedPassword = PrefsHolder.USER_PASSWORD.getString(prefsHolder.prefsStore.sharedPreferences);
        if (storedPassword == null) {
            storedPassword = "";
        }
        final Credentials credentials = new Credentials(storedUserId, storedPassword);
        this.userId = savedState.getLiveValue("userId", true, credentials.userId);
        this.password = savedState.getLiveValue("userPassword", true, credentials.password);
        final Boolean storedUseUplift = PrefsHolder.USE_UPLIFT.getBoolean(PrefsHolder.getInstance(application).prefsStore.sharedPreferences);
        this.useUplift = savedState.getLiveValue("useUplift", true, storedUseUplift);
        this.loginEnabled = new MediatorLiveValue<>();
        // Runs when either source changes. A null in either source counts as not FALSE, so the
        // result is false.
        final Observer observer = new Observer() {
            @Override
            public final void onChanged(final Object value) {
                viewModel.loginEnabled.setValue(viewModel.loggingIn.getValue() == Boolean.FALSE && viewModel.useUplift.getValue() == Boolean.FALSE);
            }
        };
        // The result is true only while no login runs and useUplift is off.
        this.loginEnabled.addSource(this.useUplift, observer);
        this.loginEnabled.addSource(this.loggingIn, observer);
        this.upliftAvailable = new MediatorLiveValue<>();
        // This tracks only loggingIn. A change to Prefs.isMaruConfigured() shows up only at the
        // next loggingIn change.
        this.upliftAvailable.addSource(this.loggingIn, new Observer() {
            @Override
            public final void onChanged(final Object value) {
                viewModel.upliftAvailable.setValue(viewModel.loggingIn.getValue() == Boolean.FALSE && Prefs.isMaruConfigured());
            }
        });
    }
}
