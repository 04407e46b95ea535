/*
 * Connects DisposeDialogFragment's bound fields to views found under the given root view. Check
 * changes on the dropped checkbox go to onCheckedChange, and clicks on OK and Cancel go to
 * onClickOk and onClickCancel. unbind() reverses this by clearing the fragment's fields and
 * removing the listeners, and it may be called only once per binding.
 */
package jp.lorvavan.a2chMate.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import jp.lorvavan.a2chMate.R;

public class DisposeDialogFragment_ViewBinding implements Unbinder {
  private DisposeDialogFragment target;

  private View viewDeleteDropped;

  private View viewCancel;

  private View viewOk;

  public DisposeDialogFragment_ViewBinding(final DisposeDialogFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw, naming the field or method, if the view is missing or has
    // another type.
    target.mDeleteRate0 = Utils.findRequiredViewAsType(source, R.id.dispose_rate0, "field 'mDeleteRate0'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.dispose_dropped, "field 'mDeleteDropped' and method 'onCheckedChange'");
    target.mDeleteDropped = Utils.castView(view, R.id.dispose_dropped, "field 'mDeleteDropped'", CheckBox.class);
    // The checkbox is kept here so unbind can remove its listener.
    viewDeleteDropped = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChange();
      }
    });
    target.mDeleteDroppedGroup = Utils.findRequiredViewAsType(source, R.id.dispose_dropped_group, "field 'mDeleteDroppedGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickOk'");
    viewOk = view;
    // DebouncingOnClickListener ignores a click that comes too soon after one it has already
    // handled, so a quick double tap on OK is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    DisposeDialogFragment target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteRate0 = null;
    target.mDeleteDropped = null;
    target.mDeleteDroppedGroup = null;

    ((CompoundButton) viewDeleteDropped).setOnCheckedChangeListener(null);
    viewDeleteDropped = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
