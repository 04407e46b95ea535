/*
 * Connects one row of the toolbar-customize list to its ViewHolder, and disconnects it again. The
 * constructor finds the label, the checkbox and the button by id inside the row view. Each lookup
 * throws if the view is missing or of the wrong type. unbind nulls the three fields and may run
 * once; a second call throws IllegalStateException.
 */
package jp.lorvavan.a2chMate.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import common.ImageTextButton;

import jp.lorvavan.a2chMate.R;

public class ToolbarCustomizeDialogFragment$ToolbarButtonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ToolbarCustomizeDialogFragment.ToolbarButtonAdapter.ViewHolder target;

  public ToolbarCustomizeDialogFragment$ToolbarButtonAdapter$ViewHolder_ViewBinding(
      ToolbarCustomizeDialogFragment.ToolbarButtonAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", ImageTextButton.class);
  }

  @Override
  public void unbind() {
    ToolbarCustomizeDialogFragment.ToolbarButtonAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.cb = null;
    target.btn = null;
  }
}
