/*
 * A dialog fragment for editing one NgKeyword: its text, regexp, ignore-case, sage, home and
 * thread-list flags. newInstance packs the title and keyword into the arguments, onCreate reads
 * them back, and onViewCreated fills the views. OK or delete builds a new NgKeyword with the same
 * id, passes it to getCallbackTarget() when that is a Callback, and dismisses. updateOkButton
 * reruns on text and regexp changes to enable OK only for usable input.
 */
package jp.lorvavan.a2chMate.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import java.util.regex.Pattern;

import o.BaseDialogFragment;
import common.NgKeyword;
import jp.lorvavan.a2chMate.R;

public class EditKeywordDialogFragment extends BaseDialogFragment {
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.keyword_edit) EditText mKeywordEdit;
    @BindView(R.id.regexp) CheckBox mRegexp;
    @BindView(R.id.ignore_case) CheckBox mIgnoreCase;
    @BindView(R.id.sage) CheckBox mSage;
    @BindView(R.id.home) CheckBox mHome;
    @BindView(R.id.thread_list) CheckBox mThreadList;
    @BindView(R.id.delete) View mDelete;
    @BindView(R.id.ok) View mOk;

    String title;
    NgKeyword keyword;

    public static EditKeywordDialogFragment newInstance(String title, NgKeyword keyword) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("keyword", keyword);
        EditKeywordDialogFragment f = new EditKeywordDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, since the title and keyword come only
        // from the arguments.
        if (getArguments() == null)
            throw new IllegalStateException();

        title = getArguments().getString("title");
        keyword = (NgKeyword) getArguments().getSerializable("keyword");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131361825, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mTitle.setText(title);
        mKeywordEdit.setText(keyword.keyword);
        mRegexp.setChecked( keyword.isRegexp());
        mSage.setChecked(keyword.isSage());
        mIgnoreCase.setChecked(keyword.isIgnoreCase());
        mHome.setChecked(keyword.isHome());
        mThreadList.setChecked(keyword.isThreadList());
        // Delete is shown only for a keyword with a non-zero id.
        mDelete.setVisibility(keyword.id != 0 ? View.VISIBLE : View.GONE);

        updateOkButton();
    }

    @OnClick
    void onClickCancel() {
        dismiss();
    }

    @OnClick
    void onClickDelete() {
        // The dialog is dismissed even when the target is not a Callback, and then nothing is
        // saved.
        if (getCallbackTarget() instanceof Callback) {
            NgKeyword rv = new NgKeyword();
            rv.id = keyword.id;
            rv.keyword = null; // 削除マーク
            ((Callback) getCallbackTarget()).save(rv);
        }
        dismiss();
    }

    @OnClick
    void onClickOk() {
        if (getCallbackTarget() instanceof Callback) {
            NgKeyword rv = new NgKeyword();
            rv.id = keyword.id;
            // The text is trimmed before saving, so "  foo " is saved as "foo".
            rv.keyword = mKeywordEdit.getText().toString().trim();
            rv.setRegexp(mRegexp.isChecked());
            rv.setSage(mSage.isChecked());
            rv.setIgnoreCase(mIgnoreCase.isChecked());
            rv.setHome(mHome.isChecked());
            rv.setThreadList(mThreadList.isChecked());
            ((Callback) getCallbackTarget()).save(rv);
        }
        dismiss();
    }

    @OnTextChanged(R.id.mKeywordEdit)
    void onTextChangeKeyword() {
        updateOkButton();
    }

    @OnCheckedChanged(R.id.mRegexp)
    void onCheckedChangeRegexp() {
        updateOkButton();
    }

    @OnEditorAction(R.id.mKeywordEdit)
    boolean onKeywordEditEditorAction() {
        // The editor action submits only when OK is enabled, and returning true consumes the
        // action either way.
        if (mOk.isEnabled())
            onClickOk();
        return true;
    }

    /**
     * In regexp mode, the trimmed text must compile and be non-empty. "a(" fails to compile, so
     * its error message is shown on the field and OK is disabled. Whitespace alone trims to "" and
     * also disables OK. In plain mode, only non-empty text is required and any earlier error is
     * cleared.
     */
    void updateOkButton() {
        boolean enable;
        String s = mKeywordEdit.getText().toString().trim();
        if (mRegexp.isChecked()) {
            try {
                Pattern.compile(s);
                enable = s.length() > 0;
            }
            catch (Exception e) {
                mKeywordEdit.setError(e.getMessage());
                enable = false;
                e.printStackTrace();
            }
        }
        else {
            enable = s.length() > 0;
            mKeywordEdit.setError(null);
        }
        mOk.setEnabled(enable);
    }

    /**
     * save receives a keyword with a null text for a delete and filled fields for a save, both
     * with the edited keyword's id.
     */
    public interface Callback {
        void save(NgKeyword ng);
    }
}
