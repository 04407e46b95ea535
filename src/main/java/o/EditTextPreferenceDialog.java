/*
 * Shows a text-entry dialog for an EditTextPreference, prefilled with its current text and taking
 * the hint, password masking and single-line settings from MyEditTextPreference when the
 * preference is one. The hint travels in the fragment arguments set by newInstance, so it is read
 * back from there when the view is built. Closing the dialog hides the soft keyboard first while
 * the view exists.
 */
package o;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.preference.EditTextPreference;

import jp.lorvavan.a2chMate.ui.setting.preference.myedittext.MyEditTextPreference;

public class EditTextPreferenceDialog extends PreferenceDialogBase<EditTextPreference> {

    public static EditTextPreferenceDialog newInstance(EditTextPreference preference) {
        String key = preference.getKey();
        String hint;
        // Only MyEditTextPreference carries a hint; for any other preference null is stored, which
        // leaves the field without a hint.
        if (preference instanceof MyEditTextPreference) {
            hint = ((MyEditTextPreference) preference).hint;
        } else {
            hint = null;
        }
        EditTextPreferenceDialog dialog = new EditTextPreferenceDialog();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("hint", hint);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditTextPreference preference = getPreference();

        EditTextDialogBinding binding = EditTextDialogBinding.inflate(inflater, container);

        binding.messageText.setText(preference.getDialogTitle());
        binding.inputField.setText(preference.getText());

        Bundle arguments = requireArguments();
        binding.inputField.setHint(arguments.getString("hint"));

        // Puts the cursor after the prefilled text, e.g. at 5 for "hello"; an empty or null text
        // gives 0.
        binding.inputField.setSelection(binding.inputField.getText() != null ? binding.inputField.getText().length() : 0);

        // Plain EditTextPreferences keep both false, so they get a visible, multi-line field.
        boolean password = false;
        boolean singleLine = false;
        if (preference instanceof MyEditTextPreference) {
            password = ((MyEditTextPreference) preference).password;
            singleLine = ((MyEditTextPreference) preference).singleLine;
        }

        // Flags are ORed onto the text class: password with singleLine gives TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD, while neither gives TYPE_CLASS_TEXT |
        // TYPE_TEXT_FLAG_MULTI_LINE.
        int inputType = InputType.TYPE_CLASS_TEXT;

        if (password) {
            inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }

        if (!singleLine) {
            inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }

        binding.inputField.setInputType(inputType);

        binding.resetButton.setOnClickListener((v) -> {
            preference.setText(binding.inputField.getText().toString());
            dismiss();
        });
        binding.okButton.setOnClickListener((v) -> {
            dismiss();
        });

        return binding.getRoot();
    }

    @Override
    public void dismiss() {

        // getView is null before onCreateView has run or after the view is destroyed, and then
        // there is no window token to hide the keyboard from.
        if (getView() != null) {
            View focusView = getView();

            InputMethodManager imm = (InputMethodManager) focusView.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Runs before super.dismiss so the window token is taken while the view is still
                // present.
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }

        super.dismiss();
    }
}
