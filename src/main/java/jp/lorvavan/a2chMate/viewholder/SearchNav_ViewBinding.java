/*
 * Wires a SearchNav to its inflated layout: finds the edit, count, next, prev and close views
 * inside source, stores the two text views in the target's fields and sets click listeners that
 * call the matching SearchNav handlers. unbind reverses this and may run only once after the
 * constructor.
 */
package jp.lorvavan.a2chMate.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import jp.lorvavan.a2chMate.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchNav_ViewBinding implements Unbinder {
  private SearchNav target;

  /**
   * The four view fields keep the clicked views so unbind can detach their listeners.
   */
  private View view2131231077;

  private View view2131231079;

  private View view2131231080;

  private View view2131231075;

  /**
   * Every lookup is required, so a layout lacking any of these ids fails here rather than later on
   * a click.
   */
  public SearchNav_ViewBinding(final SearchNav target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_nav_edit, "field 'mEdit' and method 'onClickSearchBarEdit'");
    target.mEdit = Utils.castView(view, R.id.search_nav_edit, "field 'mEdit'", TextView.class);
    view2131231077 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not fire a
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchBarEdit();
      }
    });
    target.mCount = Utils.findRequiredViewAsType(source, R.id.search_nav_count, "field 'mCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_nav_next, "method 'onClickNext'");
    view2131231079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_nav_prev, "method 'onClickPrev'");
    view2131231080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPrev();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_nav_close, "method 'onClickClose'");
    view2131231075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    SearchNav target = this.target;
    // A null target marks a finished unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit = null;
    target.mCount = null;

    view2131231077.setOnClickListener(null);
    view2131231077 = null;
    view2131231079.setOnClickListener(null);
    view2131231079 = null;
    view2131231080.setOnClickListener(null);
    view2131231080 = null;
    view2131231075.setOnClickListener(null);
    view2131231075 = null;
  }
}
