/*
 * Connects an EditKeywordDialogFragment to its inflated layout. The constructor looks up each
 * required view under source and stores the typed views in the fragment's fields. It also attaches
 * listeners that pass editor actions, text changes, regexp checkbox toggles and delete, OK and
 * cancel clicks on to the fragment's handler methods. The views that carry listeners, and the text
 * watcher, are kept in private fields so unbind can detach exactly those listeners later. unbind
 * works once per instance; a second call throws IllegalStateException because target has already
 * been cleared.
 */
package jp.lorvavan.a2chMate.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import jp.lorvavan.a2chMate.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditKeywordDialogFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and callbacks; unbind sets it to null, and that null is also
   * how a repeated unbind is detected.
   */
  private EditKeywordDialogFragment target;

  private View keywordEditView;

  /**
   * Kept because removeTextChangedListener needs the same watcher object that was added; an
   * anonymous watcher stored nowhere could not be removed.
   */
  private TextWatcher keywordEditTextWatcher;

  private View regexpView;

  private View deleteView;

  private View okView;

  private View cancelView;

  public EditKeywordDialogFragment_ViewBinding(final EditKeywordDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names the field and both handler methods, so if the view id is absent the
    // lookup failure says which bindings needed it.
    view = Utils.findRequiredView(source, R.id.keyword_edit, "field 'mKeywordEdit', method 'onKeywordEditEditorAction', and method 'onTextChangeKeyword'");
    target.mKeywordEdit = Utils.castView(view, R.id.keyword_edit, "field 'mKeywordEdit'", EditText.class);
    keywordEditView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The fragment's return value is passed through unchanged, so the fragment decides whether
        // the editor action counts as handled.
        return target.onKeywordEditEditorAction();
      }
    });
    // Only onTextChanged forwards; the other two callbacks stay empty, so the fragment is notified
    // once per edit and reads the text itself.
    keywordEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangeKeyword();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(keywordEditTextWatcher);
    // Views without listeners are found and cast in one step and get no private field, since
    // unbind has nothing to detach from them.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSage = Utils.findRequiredViewAsType(source, R.id.sage, "field 'mSage'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.regexp, "field 'mRegexp' and method 'onCheckedChangeRegexp'");
    target.mRegexp = Utils.castView(view, R.id.regexp, "field 'mRegexp'", CheckBox.class);
    regexpView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChangeRegexp();
      }
    });
    target.mIgnoreCase = Utils.findRequiredViewAsType(source, R.id.ignore_case, "field 'mIgnoreCase'", CheckBox.class);
    target.mHome = Utils.findRequiredViewAsType(source, R.id.home, "field 'mHome'", CheckBox.class);
    target.mThreadList = Utils.findRequiredViewAsType(source, R.id.thread_list, "field 'mThreadList'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onClickDelete'");
    target.mDelete = view;
    deleteView = view;
    // A debouncing listener drops a repeat click that arrives before it re-enables itself on the
    // next main-loop pass, so a quick double tap calls onClickDelete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'mOk' and method 'onClickOk'");
    target.mOk = view;
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
    // Cancel is bound only for its click; the fragment has no field for it, so nothing is assigned
    // on target.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    EditKeywordDialogFragment target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail at once
    // instead of clearing an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be released while the
    // fragment instance itself lives on.
    target.mKeywordEdit = null;
    target.mTitle = null;
    target.mSage = null;
    target.mRegexp = null;
    target.mIgnoreCase = null;
    target.mHome = null;
    target.mThreadList = null;
    target.mDelete = null;
    target.mOk = null;

    ((TextView) keywordEditView).setOnEditorActionListener(null);
    ((TextView) keywordEditView).removeTextChangedListener(keywordEditTextWatcher);
    // Each listener is detached before the view reference is dropped, so the views keep no link
    // back to the fragment through these listeners.
    keywordEditTextWatcher = null;
    keywordEditView = null;
    ((CompoundButton) regexpView).setOnCheckedChangeListener(null);
    regexpView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
