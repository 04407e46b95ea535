/*
 * Connects a SimpleMenuDialogFragment to its inflated list. The constructor assigns the list view
 * to the fragment's mList field and attaches click and long-click listeners that forward the row
 * position. unbind nulls the field, removes both listeners and throws if called a second time.
 */
package jp.lorvavan.a2chMate.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SimpleMenuDialogFragment_ViewBinding implements Unbinder {
  private SimpleMenuDialogFragment target;

  /**
   * Kept only so unbind can remove both listeners.
   */
  private View listView;

  public SimpleMenuDialogFragment_ViewBinding(final SimpleMenuDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, android.R.id.list, "field 'mList', method 'onItemClickList', and method 'onItemLongClickList'");
    target.mList = Utils.castView(view, android.R.id.list, "field 'mList'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        target.onItemClickList(position);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // The fragment's return value decides whether the long click is consumed.
        return target.onItemLongClickList(position);
      }
    });
  }

  @Override
  public void unbind() {
    SimpleMenuDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind throws instead of acting twice.
    this.target = null;

    target.mList = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    ((AdapterView<?>) listView).setOnItemLongClickListener(null);
    listView = null;
  }
}
