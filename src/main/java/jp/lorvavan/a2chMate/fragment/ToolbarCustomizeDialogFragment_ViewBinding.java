/*
 * Connects the dialog fragment's layout to its fields and click handlers. The constructor finds
 * the list, the size and gravity buttons and the size/position container. It attaches click
 * listeners that call onClickToolbarSize, onClickToolbarGravity, resetToolbar, onClickCancel and
 * onClickOk. Each lookup throws if the view is missing or of the wrong type. unbind clears the
 * fields, detaches each listener and may run once; a second call throws IllegalStateException.
 */
package jp.lorvavan.a2chMate.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import common.DragSortList;

import jp.lorvavan.a2chMate.R;

public class ToolbarCustomizeDialogFragment_ViewBinding implements Unbinder {
  private ToolbarCustomizeDialogFragment target;

  /**
   * Views that received listeners are kept so unbind can detach them. Reset, cancel and OK are
   * kept only for this, since they have no field on the target.
   */
  private View viewToolbarSize;

  private View viewToolbarGravity;

  private View viewResetToolbar;

  private View viewCancel;

  private View viewOk;

  public ToolbarCustomizeDialogFragment_ViewBinding(final ToolbarCustomizeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", DragSortList.class);
    view = Utils.findRequiredView(source, R.id.toolbar_size, "field 'mToolbarButtonSize' and method 'onClickToolbarSize'");
    // One lookup serves both the field and the click listener.
    target.mToolbarButtonSize = Utils.castView(view, R.id.toolbar_size, "field 'mToolbarButtonSize'", Button.class);
    viewToolbarSize = view;
    // DebouncingOnClickListener collapses clicks that arrive in quick succession, so a double tap
    // does not open two list dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToolbarSize();
      }
    });
    target.mSizeAndPos = Utils.findRequiredView(source, R.id.size_and_pos, "field 'mSizeAndPos'");
    view = Utils.findRequiredView(source, R.id.toolbar_gravity, "field 'mToolbarGravity' and method 'onClickToolbarGravity'");
    target.mToolbarGravity = Utils.castView(view, R.id.toolbar_gravity, "field 'mToolbarGravity'", Button.class);
    viewToolbarGravity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToolbarGravity();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_toolbar, "method 'resetToolbar'");
    viewResetToolbar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetToolbar();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_cancel, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_ok, "method 'onClickOk'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
  }

  @Override
  public void unbind() {
    ToolbarCustomizeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated call fail at the check above.
    this.target = null;

    target.mList = null;
    target.mToolbarButtonSize = null;
    target.mSizeAndPos = null;
    target.mToolbarGravity = null;

    viewToolbarSize.setOnClickListener(null);
    viewToolbarSize = null;
    viewToolbarGravity.setOnClickListener(null);
    viewToolbarGravity = null;
    viewResetToolbar.setOnClickListener(null);
    viewResetToolbar = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
