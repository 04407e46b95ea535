/*
 * Binds the dialog's views to the fragment's fields and routes view events to its handlers,
 * following the pattern ButterKnife uses for @BindView, @OnClick, @OnCheckedChanged and
 * @OnTextChanged. The constructor finds each required view under the given root, casts it and
 * stores it on the target. It then attaches listeners that call the fragment's methods, keeping
 * its own references to the views that carry them. unbind reverses this: it nulls the target's
 * fields and detaches every listener, and a second call throws IllegalStateException.
 */
package jp.lorvavan.a2chMate.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import jp.lorvavan.a2chMate.R;

import o.ArrowEditText;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NGItemDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null afterwards marks the binding as already
   * released.
   */
  private NGItemDialogFragment fragment;

  /**
   * These views are kept so unbind can detach their listeners even after the fragment's fields are
   * nulled.
   */
  private View textView;

  /**
   * Holds the same watcher instance, because removing a text listener needs the object that was
   * added.
   */
  private TextWatcher textWatcher;

  private View boardView;

  private View normalView;

  private View regexpView;

  private View anchorView;

  private View okView;

  private View deleteView;

  private View cancelView;

  public NGItemDialogFragment_ViewBinding(final NGItemDialogFragment target, View view) {
    this.fragment = target;

    target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
    View view2;
    // findRequiredView fails with this description text when the id is missing under the root, so
    // every bound id must exist there.
    view2 = Utils.findRequiredView(view, R.id.ng_text, "field 'mText' and method 'validateWord'");
    target.mText = Utils.castView(view2, R.id.ng_text, "field 'mText'", ArrowEditText.class);
    textView = view2;
    // Only afterTextChanged does work, so validateWord runs once per edit, after the text has
    // changed.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.validateWord();
      }
    };
    ((TextView) view2).addTextChangedListener(textWatcher);
    view2 = Utils.findRequiredView(view, R.id.ng_board, "field 'mBoard' and method 'onClickBoard'");
    target.mBoard = Utils.castView(view2, R.id.ng_board, "field 'mBoard'", Button.class);
    boardView = view2;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a double tap runs
    // the handler once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBoard();
      }
    });
    target.mEnable = Utils.findRequiredViewAsType(view, R.id.ng_enable, "field 'mEnable'", CheckBox.class);
    target.mTypeGroup = Utils.findRequiredViewAsType(view, R.id.ng_type, "field 'mTypeGroup'", RadioGroup.class);
    // The three mode buttons share one handler that receives the button itself, which is how
    // onChangeTypeGroup tells them apart.
    view2 = Utils.findRequiredView(view, R.id.ng_normal, "field 'mNormal' and method 'onChangeTypeGroup'");
    target.mNormal = Utils.castView(view2, R.id.ng_normal, "field 'mNormal'", RadioButton.class);
    normalView = view2;
    ((CompoundButton) view2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onChangeTypeGroup(buttonView, isChecked);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.ng_regexp, "field 'mRegexp' and method 'onChangeTypeGroup'");
    target.mRegexp = Utils.castView(view2, R.id.ng_regexp, "field 'mRegexp'", RadioButton.class);
    regexpView = view2;
    ((CompoundButton) view2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onChangeTypeGroup(buttonView, isChecked);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.ng_anchor, "field 'mAnchor' and method 'onChangeTypeGroup'");
    target.mAnchor = Utils.castView(view2, R.id.ng_anchor, "field 'mAnchor'", RadioButton.class);
    anchorView = view2;
    ((CompoundButton) view2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onChangeTypeGroup(buttonView, isChecked);
      }
    });
    target.mRensa = Utils.findRequiredViewAsType(view, R.id.rensa, "field 'mRensa'", CheckBox.class);
    target.mRensaId = Utils.findRequiredViewAsType(view, R.id.rensa_id, "field 'mRensaId'", CheckBox.class);
    target.mToumei = Utils.findRequiredViewAsType(view, R.id.toumei, "field 'mToumei'", CheckBox.class);
    target.mHighlight = Utils.findRequiredViewAsType(view, R.id.highlight, "field 'mHighlight'", CheckBox.class);
    view2 = Utils.findRequiredView(view, R.id.ok, "field 'mOk' and method 'onClickOk'");
    // mOk and mDelete are declared as plain Views, so no cast is needed.
    target.mOk = view2;
    okView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.delete, "field 'mDelete' and method 'onClickDelete'");
    target.mDelete = view2;
    deleteView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
    // The cancel button has no field, so only its listener is bound.
    view2 = Utils.findRequiredView(view, R.id.cancel, "method 'onClickCancel'");
    cancelView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    NGItemDialogFragment target = this.fragment;
    // unbind must follow the constructor and run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Fields are nulled first so the fragment keeps no views after teardown. The listeners are
    // then removed through the stored view references.
    target.mTitle = null;
    target.mText = null;
    target.mBoard = null;
    target.mEnable = null;
    target.mTypeGroup = null;
    target.mNormal = null;
    target.mRegexp = null;
    target.mAnchor = null;
    target.mRensa = null;
    target.mRensaId = null;
    target.mToumei = null;
    target.mHighlight = null;
    target.mOk = null;
    target.mDelete = null;

    ((TextView) this.textView).removeTextChangedListener(this.textWatcher);
    this.textWatcher = null;
    this.textView = null;
    this.boardView.setOnClickListener(null);
    this.boardView = null;
    ((CompoundButton) this.normalView).setOnCheckedChangeListener(null);
    this.normalView = null;
    ((CompoundButton) this.regexpView).setOnCheckedChangeListener(null);
    this.regexpView = null;
    ((CompoundButton) this.anchorView).setOnCheckedChangeListener(null);
    this.anchorView = null;
    this.okView.setOnClickListener(null);
    this.okView = null;
    this.deleteView.setOnClickListener(null);
    this.deleteView = null;
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
  }
}
