/*
 * Runs a login attempt off the main thread for a LoginViewModel. It trims the ID and password
 * taken from the model, writes them and the uplift flag to shared preferences, and then chooses
 * the credentials. When the stored uplift flag is on, it uses the maru settings if they are
 * configured; otherwise it uses the stored ID and password. When both are non-empty, it logs in
 * through LoginClient and saves the returned cookie's value into the HTTP manager's cookie jar.
 * Results go back with postValue: loginSucceeded is set to true when nothing throws, errorMessage
 * is set when an Exception is caught, and loggingIn is set to false after either path.
 */
package o;

import app.ErrorMessages;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.Prefs;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public final class LoginTestThread extends Thread
{
    private LoginViewModel viewModel;

    public LoginTestThread(final LoginViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        super.run();
        TestLog.log("ログインテスト開始");
        try {
            // A snapshot taken before the preference writes; the skip test below uses it, not the
            // stored flag.
            final boolean useUplift = this.viewModel.useUplift.getValue() == Boolean.TRUE;
            String userId = this.viewModel.userId.getValue();
            // A null LiveData value becomes "" so that trim() always has a string. The same
            // applies to the password below.
            if (userId == null) {
                userId = "";
            }
            final String trimmedUserId = userId.trim();
            String password = this.viewModel.password.getValue();
            if (password == null) {
                password = "";
            }
            final String trimmedPassword = password.trim();
            final Credentials magicCredentials = new Credentials(trimmedUserId, trimmedPassword);
            // apply() updates the in-memory SharedPreferences at once and writes to disk later, so
            // the reads further down already see these values.
            final SharedPreferences.Editor credentialsEdit = PrefsHolder.getInstance(this.viewModel.application).prefsStore.sharedPreferences.edit();
            final PrefsStore.EditorWrapper credentialsEditor = new PrefsStore.EditorWrapper(credentialsEdit);
            credentialsEditor.editor.putString(PrefsHolder.USER_ID.key, magicCredentials.userId);
            credentialsEditor.editor.putString(PrefsHolder.USER_PASSWORD.key, magicCredentials.password);
            credentialsEditor.editor.apply();
            final PrefsHolder prefsHolder = PrefsHolder.getInstance(this.viewModel.application);
            final Boolean upliftValue = this.viewModel.useUplift.getValue();
            final SharedPreferences.Editor upliftEdit = prefsHolder.prefsStore.sharedPreferences.edit();
            final PrefsStore.EditorWrapper upliftEditor = new PrefsStore.EditorWrapper(upliftEdit);
            final boolean upliftEnabled = upliftValue;
            upliftEditor.editor.putBoolean(PrefsHolder.USE_UPLIFT.key, upliftEnabled);
            upliftEditor.editor.apply();
            // With uplift off and either field empty, no login is tried, yet loginSucceeded is
            // still posted as true. For example, the ID "abc" with password "  " trims to "" and
            // is skipped.
            if (!useUplift && (magicCredentials.userId.isEmpty() || magicCredentials.password.isEmpty())) {
                TestLog.log("id, passが空なのでログインしない");
            }
            else {
                // Reads through the application's PrefsHolder, so the choice below follows the
                // stored uplift flag just applied.
                final PrefsHolder currentPrefs = MateApplication.getInstance().prefsHolder;
                Credentials loginCredentials;
                // Uplift on but maru not configured gives an empty pair, which the emptiness test
                // below turns into a skip.
                if (PrefsHolder.USE_UPLIFT.getBoolean(currentPrefs.prefsStore.sharedPreferences)) {
                    if (Prefs.isMaruConfigured()) {
                        final String maruId = Prefs.getStringPref(Prefs.maruUserId);
                        final String maruPassword = Prefs.getStringPref(Prefs.maruPassword);
                        loginCredentials = new Credentials(maruId.trim(), maruPassword.trim());
                    }
                    else {
                        loginCredentials = new Credentials("", "");
                    }
                }
                else {
                    String storedUserId = PrefsHolder.USER_ID.getString(currentPrefs.prefsStore.sharedPreferences);
                    if (storedUserId == null) {
                        storedUserId = "";
                    }
                    String storedPassword = PrefsHolder.USER_PASSWORD.getString(currentPrefs.prefsStore.sharedPreferences);
                    if (storedPassword == null) {
                        storedPassword = "";
                    }
                    loginCredentials = new Credentials(storedUserId, storedPassword);
                }
                if (!loginCredentials.userId.isEmpty() && !loginCredentials.password.isEmpty()) {
                    final OkHttpClient client = MateApplication.getHttpManager().createClient(false, false, null);
                    // A login failure propagates to the outer catch, so the cookie is not saved
                    // and loginSucceeded is not posted.
                    final Cookie loginCookie = new LoginClient(client).login(loginCredentials);
                    try {
                        final CookieJar cookieJar = MateApplication.getHttpManager().getCookieJar();
                        final ArrayList<Cookie> cookies = new ArrayList<>();
                        // Saves the login cookie's value under the name "acorn", marked secure,
                        // for the domain and path set on the builder.
                        final Cookie.Builder builder = new Cookie.Builder().name("acorn").value(loginCookie.value());
                        builder.secure();
                        // the cookie is kept for 30 days
                        cookies.add(builder.domain("5ch.net").path("/").expiresAt(System.currentTimeMillis() + 2592000000L).build());
                        // The cookie is stored against SiteSettings.baseConfig, the URL that
                        // cookieJar.saveFromResponse receives.
                        cookieJar.saveFromResponse(SiteSettings.baseConfig, cookies);
                    }
                    catch (Exception ex) {
                        // A failure while saving is reported and then rethrown as IOException with
                        // the cause's text, so the outer catch posts it as the error message.
                        ErrorLogger.reportException(ex);
                        throw new IOException("クッキー保存中のエラー(ChMateのバグ): " + ex);
                    }
                    TestLog.log("ログイン成功");
                }
                else {
                    TestLog.log("id, passが空なのでログインしない");
                }
                // Shown once the login branch finishes, whether or not a login was attempted
                // inside it, but not when something throws.
                ToastHelper.showResToast(this.viewModel.application, 2131886439, 0);
            }
            this.viewModel.loginSucceeded.postValue(Boolean.TRUE);
        }
        catch (Exception ex2) {
            // ErrorMessages turns the exception into display text, and loginSucceeded keeps its
            // previous value.
            this.viewModel.errorMessage.postValue(ErrorMessages.getErrorMessage(this.viewModel.application, ex2));
        }
        TestLog.log("ログインテスト終了");
        // Posted after success or failure so the screen leaves its logging-in state. postValue is
        // used because this runs off the main thread.
        this.viewModel.loggingIn.postValue(Boolean.FALSE);
    }
}
