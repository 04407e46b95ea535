package o;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The Talk account setting dialog (menu action "Talkアカウント設定" of the Talk board site).
 * Written from its callers: newInstance() and show(fm, tag). It keeps the entered ID and password, trimmed, in the default preferences; the login itself is
 * done by the account repository, whose code is not in the first commit.
 */
public class TalkDialog extends DialogFragment {
    static final String KEY_LOGIN = "talkLogin";
    static final String KEY_PASSWORD = "talkPassword";

    public static TalkDialog newInstance() {
        TalkDialog f = new TalkDialog();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        LinearLayout form = new LinearLayout(requireContext());
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText idEdit = new EditText(requireContext());
        idEdit.setHint("ログインID");
        idEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        idEdit.setText(prefs.getString(KEY_LOGIN, ""));
        final EditText passwordEdit = new EditText(requireContext());
        passwordEdit.setHint("パスワード");
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setText(prefs.getString(KEY_PASSWORD, ""));
        form.addView(idEdit);
        form.addView(passwordEdit);
        return new AlertDialog.Builder(requireContext())
                .setTitle("Talkアカウント設定")
                .setView(form)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> prefs.edit()
                        .putString(KEY_LOGIN, idEdit.getText().toString().trim())
                        .putString(KEY_PASSWORD, passwordEdit.getText().toString().trim())
                        .apply())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
