/*
 * Connects a KeywordListDialogFragment to its layout. The constructor finds the DragSortList and
 * the empty view, stores them in the fragment, and sends list item clicks and the add and close
 * button clicks to the fragment's handlers. The views that carry listeners are kept so unbind can
 * detach them, and unbind clears the fragment's fields. A second unbind throws
 * IllegalStateException.
 */
package jp.lorvavan.a2chMate.dialog;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;

import jp.lorvavan.a2chMate.R;

import butterknife.internal.DebouncingOnClickListener;
import o.DragSortList;
import butterknife.internal.Utils;

public class KeywordListDialogFragment_ViewBinding implements Unbinder {
  private KeywordListDialogFragment target;

  private View listView;

  private View addView;

  private View closeView;

  public KeywordListDialogFragment_ViewBinding(final KeywordListDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, android.R.id.list, "field 'mListView' and method 'onListItemClick'");
    target.mListView = Utils.castView(view, android.R.id.list, "field 'mListView'", DragSortList.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        // Only the position is passed on; the fragment looks up the item itself through
        // getItemAtPosition.
        target.onListItemClick(position);
      }
    });
    // The empty view has no listener, so it is stored only on the fragment and not kept here.
    target.mEmptyView = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.add, "method 'onClickAdd'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    KeywordListDialogFragment target = this.target;
    // Nulling target before clearing fields makes a repeated unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    addView.setOnClickListener(null);
    addView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
