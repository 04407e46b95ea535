/*
 * Connects a SimpleListDialogFragment to its inflated view. It assigns the title and list views to
 * the fragment's fields and forwards list item taps, by position, and cancel clicks to the
 * fragment. It keeps the list and cancel views so unbind can remove their listeners. unbind also
 * nulls the fields and throws if it is called again.
 */
package jp.lorvavan.a2chMate.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import jp.lorvavan.a2chMate.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SimpleListDialogFragment_ViewBinding implements Unbinder {
  private SimpleListDialogFragment target;

  /**
   * listView and cancelButton are kept only so unbind can clear their listeners.
   */
  private View listView;

  private View cancelButton;

  public SimpleListDialogFragment_ViewBinding(final SimpleListDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, android.R.id.list, "field 'mList' and method 'onItemClickList'");
    target.mList = Utils.castView(view, android.R.id.list, "field 'mList'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        target.onItemClickList(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
    cancelButton = view;
    // The debouncing listener drops rapid repeat clicks on cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SimpleListDialogFragment target = this.target;
    // The target is cleared before anything else, so a repeated unbind throws instead of acting
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mList = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
