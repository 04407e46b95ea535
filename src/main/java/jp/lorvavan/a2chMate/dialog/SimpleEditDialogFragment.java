/*
 * Shows a dialog with a title and one text field, and hands the typed text back to a target
 * fragment. newInstance packs the title, initial text, hint and input type into the argument
 * Bundle and registers the listener as the target fragment together with a request code.
 * onViewCreated binds the views and copies those arguments into them. The OK button and the
 * keyboard's editor action both go through onClickOk, which reports the text and then dismisses.
 * Cancel dismisses without reporting anything.
 */
package jp.lorvavan.a2chMate.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import jp.lorvavan.a2chMate.R;
import o.BaseDialogFragment;

public class SimpleEditDialogFragment extends BaseDialogFragment {

    /**
     * Receives the request code given to newInstance and the field's text as it stands when OK or
     * the editor action fires.
     */
    public static interface OnTextSubmitListener {
        public void onTextSubmitted(int requestCode, String text);
    }

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.text)
    EditText mText;

    /**
     * Holds the binding made in onViewCreated. It stays null until then, which is why
     * onDestroyView checks it.
     */
    Unbinder unbinder;

    /**
     * The listener is stored as the target fragment rather than in a field, so it must be a
     * Fragment; anything else fails the cast below with a ClassCastException.
     */
    public static SimpleEditDialogFragment newInstance(OnTextSubmitListener fragment, int requestCode,
                                                       String title, String text, String hint, int inputType) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        args.putString("hint", hint);
        args.putInt("inputType", inputType);

        SimpleEditDialogFragment dialog = new SimpleEditDialogFragment();
        dialog.setArguments(args);
        dialog.setTargetFragment((Fragment) fragment, requestCode);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_simple_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        // Arguments are absent only if the dialog was built without newInstance; the views then
        // keep their layout defaults.
        Bundle args = getArguments();
        if (args != null) {
            mTitle.setText(args.getString("title"));
            mText.setHint(args.getString("hint"));
            mText.setText(args.getString("text"));
            mText.setInputType(args.getInt("inputType"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never bound. Calling unbind a second time throws
        // IllegalStateException, so it runs once per bound view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Every editor action on the text field, such as the keyboard's done key, submits like OK.
     * Returning true tells the TextView the action was handled.
     */
    @OnEditorAction(R.id.text)
    public boolean onEditorActionEdit() {
        onClickOk();
        return true;
    }

    @OnClick(R.id.ok)
    public void onClickOk() {
        // The result is reported before dismissing, so mText is read while it is still bound. Once
        // the view is torn down, unbind sets mText to null.
        notifyResult();
        dismiss();
    }

    @OnClick(R.id.cancel)
    public void onClickCancel() {
        dismiss();
    }

    /**
     * The text is reported only when the target implements OnTextSubmitListener; otherwise it is
     * silently dropped. The request code is the one passed to newInstance.
     */
    void notifyResult() {
        if (getTargetFragment() instanceof OnTextSubmitListener) {
            ((OnTextSubmitListener) getTargetFragment()).onTextSubmitted(getTargetRequestCode(), mText.getText().toString());
        }
    }
}
