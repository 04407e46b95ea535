/*
 * Dialog fragment that edits the shortcut key preference through a data-bound layout. onCreateView
 * inflates the binding, gives it this fragment as host, refreshes it and loads the stored
 * preference. onViewCreated then listens for the "confirmResetShortcutKey" result from child
 * fragments and, on a positive choice, puts the preference's default back into the binding.
 * onCreateDialog removes the title bar.
 */
package o;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.shortcutkey.ShortcutLocation;

public class ShortcutKeyDialog extends BaseDialogFragment {
    public ShortcutKeyBinding binding;

    public static ShortcutKeyDialog newInstance() {
        Bundle args = new Bundle();

        ShortcutKeyDialog fragment = new ShortcutKeyDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned root itself.
        binding = (ShortcutKeyBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.shortcut_dialog_fragment, container, false);

        binding.setHost(this);
        binding.refresh();
        binding.setValue(Prefs.getStringPref(Prefs.shortcutKey));

        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MessageDialog.ChoiceCallback listener = new MessageDialog.ChoiceCallback() {
            @Override
            public final void onChoice(MessageDialog.ChoiceResult which) {
                if (which == MessageDialog.ChoiceResult.Positive) {
                    binding.setValue(Prefs.shortcutKey.defaultValue);
                }
            }
        };
        // Bound to the view lifecycle owner, so the listener is removed when the view is destroyed
        // and never writes to a dead binding.
        getChildFragmentManager().setFragmentResultListener("confirmResetShortcutKey", getViewLifecycleOwner(), listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog's content is set, which is why this
        // runs right after creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    public static void setEditableText(Editable text) {
        ShortcutLocation.parseHelp(text, false);
    }
}
