package o;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The donguri account setting dialog (menu action "どんぐりアカウント設定" of the 5ch board site and
 * the acorn bar's account click). Written from its callers: newInstance() and show(fm, tag). It
 * keeps the entered ID and password, trimmed, in the default preferences and logs in with them
 * (login). o.TalkDialog is the same form under its own keys and labels.
 */
public class DonguriAccountDialogFragment extends DialogFragment {
    static final String KEY_USER_ID = "donguriUserId";
    static final String KEY_PASSWORD = "donguriUserPassword";

    /** The preference keys of the ID and password, the ID's hint and the title. */
    String idKey = KEY_USER_ID, passwordKey = KEY_PASSWORD, idHint = "ID", title = "どんぐりアカウント設定";

    public static DonguriAccountDialogFragment newInstance() {
        DonguriAccountDialogFragment f = new DonguriAccountDialogFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        LinearLayout form = new LinearLayout(requireContext());
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText idEdit = new EditText(requireContext());
        idEdit.setHint(idHint);
        idEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        idEdit.setText(prefs.getString(idKey, ""));
        final EditText passwordEdit = new EditText(requireContext());
        passwordEdit.setHint("パスワード");
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setText(prefs.getString(passwordKey, ""));
        form.addView(idEdit);
        form.addView(passwordEdit);
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(form)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    prefs.edit()
                        .putString(idKey, idEdit.getText().toString().trim())
                        .putString(passwordKey, passwordEdit.getText().toString().trim())
                        .apply();
                    login(new Credentials(idEdit.getText().toString().trim(), passwordEdit.getText().toString().trim()));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Logs in with the saved account (o.LoginClient, the "donguriUrl" host) unless both fields are
     * empty; the acorn cookie it answers goes into the app's cookie jar, then the toast
     * donguri_login_ok and the "acorn" result (the donguri panel reloads its status). A refused
     * login shows the error's message.
     */
    void login(final Credentials account) {
        if (account.userId.isEmpty() && account.password.isEmpty()) {
            DebugLog.log("id, passが空なのでログインしない");
            return;
        }
        final android.content.Context context = requireContext().getApplicationContext();
        final androidx.fragment.app.FragmentManager fm = getParentFragmentManager();
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        ThreadPools.EXECUTOR.execute(() -> {
            try {
                okhttp3.Cookie acorn = new LoginClient(MateApplication.getFullscreenAd().newClient(false, false, null)).login(account);
                MateApplication.getFullscreenAd().getCookieJar().saveFromResponse(DonguriLinks.host(), java.util.Collections.singletonList(acorn));
                main.post(() -> {
                    ToastHelper.showResToast(context, jp.lorvavan.a2chMate.R.string.donguri_login_ok, Toast.LENGTH_SHORT);
                    fm.setFragmentResult("acorn", new Bundle());
                });
            } catch (Exception e) {
                main.post(() -> android.widget.Toast.makeText(context, e instanceof LoginClient.LoginException ? e.getMessage()
                        : app.ErrorMessages.getErrorMessage(context, e), android.widget.Toast.LENGTH_LONG).show());
            }
        });
    }
}
