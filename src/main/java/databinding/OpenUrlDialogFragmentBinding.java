package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.ClipboardUrlBinding;
import jp.lorvavan.a2chMate.R;
import o.ClipboardUrlFragment;
import o.ToolbarTextButton;

/**
 * The binding the app's mapper builds for layout/open_url_dialog_fragment (ClipboardUrlFragment):
 * the title, the URL field with its clear button, the hint and the open/cancel buttons, by id;
 * the title text and the open button's enabled state follow the variables set on it.
 */
public class OpenUrlDialogFragmentBinding extends ClipboardUrlBinding {
    private boolean dirty = true;

    public OpenUrlDialogFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, (Button) root.findViewById(R.id.primary_button),
                (ToolbarTextButton) root.findViewById(R.id.clear_button),
                (TextView) root.findViewById(R.id.title),
                (Button) root.findViewById(R.id.secondary_button),
                (EditText) root.findViewById(R.id.url),
                (TextView) root.findViewById(R.id.hint));
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void setItem(@Nullable ClipboardUrlFragment clipboardFragment) {
        this.clipboardFragment = clipboardFragment;
        // The fragment's handlers: typing checks the URL again, open resolves and opens it,
        // cancel closes the dialog, the clear button empties the field.
        if (clipboardFragment != null) {
            inputField.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                    clipboardFragment.updateUrlState();
                }
            });
            primaryButton.setOnClickListener(v -> clipboardFragment.open());
            secondaryButton.setOnClickListener(v -> clipboardFragment.dismiss());
            toolbarTextButton.setOnClickListener(v -> inputField.setText(""));
        }
    }

    @Override
    public void setEnabledState(boolean enabled) {
        this.enabled = enabled;
        dirty = true;
        requestRebind();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        dirty = true;
        requestRebind();
    }

    @Override
    public void setTitleText(@Nullable CharSequence titleText) {
        this.titleText = titleText;
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        titleView.setText(titleText);
        // Open needs a valid URL and no resolution running (enabled: one is running).
        primaryButton.setEnabled(checked && !enabled);
    }
}
