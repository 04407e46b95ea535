/*
 * Stores the icon and info views found by id in OekakiListRow's fields. It wires the delete button
 * to onClickDelete through a DebouncingOnClickListener, which drops rapid repeat clicks. unbind
 * nulls the fields, detaches the click listener and throws if called a second time. A layout
 * missing any of the three ids fails at bind time.
 */
package jp.lorvavan.a2chMate.oekaki;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import jp.lorvavan.a2chMate.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OekakiListRow_ViewBinding implements Unbinder {
  private OekakiListRow target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View deleteView;

  public OekakiListRow_ViewBinding(final OekakiListRow target, View source) {
    this.target = target;

    View view;
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'onClickDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickDelete();
      }
    });
  }

  @Override
  public void unbind() {
    OekakiListRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call fail before any view is touched.
    this.target = null;

    target.mIcon = null;
    target.mInfo = null;

    // Detached so a later click no longer calls into a row whose fields are now null.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
