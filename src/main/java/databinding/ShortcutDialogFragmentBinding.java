/*
 * Binds the shortcut-key dialog's text field and its save, reset and cancel buttons. The
 * constructor adds a watcher that passes every edit to ShortcutKeyDialog.setEditableText. The
 * buttons only act once setHost has given them the dialog. refresh and setValue feed the same
 * highlighting path, and nothing is bound through expressions.
 */
package databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.DialogFragment;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.shortcutkey.ShortcutLocation;
import o.MateApplication;
import o.MessageDialog;
import o.ShortcutKeyBinding;
import o.ShortcutKeyDialog;

/**
 * The binding the app's mapper builds for layout/shortcut_dialog_fragment: every edit highlights
 * the text again; save stores it as the shortcut-key preference and loads the keys from it, reset
 * asks first (the dialog puts the default in on "confirmResetShortcutKey"), cancel closes.
 */
public class ShortcutDialogFragmentBinding extends ShortcutKeyBinding {
    /**
     * Found by id here but given handlers only in setHost, because each one needs the host.
     */
    private final View saveButton;
    private final View resetButton;
    private final View cancelButton;

    public ShortcutDialogFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, (EditText) root.findViewById(R.id.shortcut_key_text));
        this.saveButton = root.findViewById(R.id.shortcut_key_save);
        this.resetButton = root.findViewById(R.id.shortcut_key_reset);
        this.cancelButton = root.findViewById(R.id.shortcut_key_cancel);
        root.setTag(null);
        // Added in the constructor, so text put in by setValue is highlighted too.
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Receives the field's live Editable after each change.
                ShortcutKeyDialog.setEditableText(s);
            }
        });
    }

    @Override
    public void setHost(final ShortcutKeyDialog host) {
        this.host = host;
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored as the preference before parseHelp loads the keys from it,
                // and the dialog closes last.
                String text = editText.getText().toString();
                Prefs.setStringPref(Prefs.shortcutKey, text);
                ShortcutLocation.parseHelp(text, true);
                host.dismiss();
            }
        });
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset itself does not happen here; it waits for the answer to this choice
                // dialog.
                DialogFragment dialog = MessageDialog.newChoiceMessage(
                        v.getContext().getString(R.string.shortcut_key_reset_confirm), 0, MessageDialog.Dismissal.YES);
                // The key the dialog listens on in onViewCreated.
                MateApplication.setRequestKey(dialog, "confirmResetShortcutKey");
                // The request key is set before showing, and the confirm dialog is a child of the
                // host's fragment manager under the tag "confirm".
                dialog.show(host.getChildFragmentManager(), "confirm");
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.dismiss();
            }
        });
    }

    @Override
    public void refresh() {
        // Runs the highlighting again on the field's current text without changing it.
        ShortcutKeyDialog.setEditableText(this.editText.getText());
    }

    @Override
    public void setValue(String value) {
        // setText fires the watcher, so the new value is highlighted as well.
        this.editText.setText(value);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
