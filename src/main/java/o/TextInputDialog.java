/*
 * Asks the user for one line of text in a button-bar dialog and returns it to the parent fragment
 * manager as a fragment result. newInstance stores the title, initial value, edit type and hint in
 * the arguments. onCreateDialog builds the input view from them and, on OK, posts the text under
 * the key that MateApplication.getRequestKey gives for this fragment. ValueResultListener is the
 * receiving side and unpacks the same resultValue key.
 */
package o;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import jp.lorvavan.a2chMate.R;

public class TextInputDialog extends SimpleFragment {
    EditText editText;

    public static abstract class ValueResultListener implements FragmentResultListener {
        public abstract void onValueEntered(String value);

        @Override
        public final void onFragmentResult(String requestKey, Bundle bundle) {
            String value = bundle.getString("resultValue");
            // A result bundle without the key is ignored rather than passed on as null.
            if (value != null) {
                onValueEntered(value);
            }
        }
    }

    /**
     * FILENAME adds a slash filter and NUMBER a numeric input type; TEXT leaves the field as is.
     */
    public enum EditType {
        TEXT,
        FILENAME,
        NUMBER
    }

    /** Removes every '/' from the entered text. */
    public static final class SlashFilter implements InputFilter {
        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder stringBuilder = null;
            // Walking from the end keeps the earlier indexes valid after each deletion.
            for (int i = end - 1; i >= start; i--) {
                if (source.charAt(i) == '/') {
                    if (stringBuilder == null) {
                        stringBuilder = new StringBuilder(source);
                    }
                    stringBuilder.deleteCharAt(i);
                }
            }
            // Returning null when no slash was found tells the EditText to keep the input
            // unchanged; for example, typing a/b/ returns ab.
            return stringBuilder;
        }
    }

    public static TextInputDialog newInstance(String title, String value, EditType editType) {
        return newInstance(title, value, editType, null);
    }

    /**
     * The hint may be null, as in the three-argument overload.
     */
    public static TextInputDialog newInstance(String title, String value, EditType editType, String hint) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("value", value);
        args.putSerializable("editType", editType);
        args.putString("hint", hint);
        TextInputDialog d = new TextInputDialog();
        d.setArguments(args);
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextInputDialog textInputDialog = this;
        final TextInputDialog fragment = textInputDialog;
        final ButtonBarDialog dialog = new ButtonBarDialog(requireActivity());
        if (dialog.getWindow() != null) {
            // 4 is SOFT_INPUT_STATE_VISIBLE, so the keyboard opens with the dialog.
            dialog.getWindow().setSoftInputMode(4);
        }
        Bundle args = textInputDialog.requireArguments();
        String value = args.getString("value");
        EditType editType = (EditType) args.getSerializable("editType");
        if (editType != null) {
            FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.s2m_dialog_content);
            frameLayout.addView(LayoutInflater.from(dialog.getContext()).inflate(R.layout.dialog_input, frameLayout, false));
            // The field is kept on the fragment so the OK handler can read it later.
            textInputDialog.editText = (EditText) dialog.findViewById(R.id.edit);
            switch (editType) {
                case FILENAME:
                    textInputDialog.editText.setFilters(new InputFilter[]{new SlashFilter()});
                    break;
                case NUMBER:
                    // 8194 is TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL, so decimal numbers
                    // can be entered.
                    textInputDialog.editText.setInputType(8194);
                    break;
                default:
                    break;
            }
            textInputDialog.editText.setText(value);
            textInputDialog.editText.setHint(args.getString("hint"));
            textInputDialog.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any editor action, such as pressing done on the keyboard, acts as pressing
                    // OK, since -1 is BUTTON_POSITIVE.
                    dialog.getButton2(-1).performClick();
                    return true;
                }
            });
            dialog.setTitle(args.getString("title"));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, textInputDialog.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface di, int which) {
                    TextInputDialog textInputDialog = fragment;
                    String value = textInputDialog.editText.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("resultValue", value);
                    FragmentManager parentFragmentManager = textInputDialog.getParentFragmentManager();
                    String requestKey = MateApplication.getRequestKey(textInputDialog);
                    // Without a request key there is nowhere to deliver the text, so the dialog
                    // fails instead of dismissing.
                    if (requestKey != null) {
                        parentFragmentManager.setFragmentResult(requestKey, bundle);
                        di.dismiss();
                        return;
                    }
                    throw new IllegalStateException("requestKey == null");
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, textInputDialog.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
        // Arguments without an edit type cannot build the input view, so creation fails.
        throw new IllegalStateException("editType == null");
    }
}
