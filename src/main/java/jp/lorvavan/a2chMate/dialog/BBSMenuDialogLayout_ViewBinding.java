/*
 * Connects a BBSMenuDialogLayout to the views inside a source view. The constructor looks up each
 * required view by id and stores it in the target's fields. The refresh, clear-board-list and URL
 * views get DebouncingOnClickListeners that call the target's matching handler. References to
 * those three views are kept only so unbind can remove their listeners. The enable checkbox gets
 * no listener here, because the target wires it itself.
 */
package jp.lorvavan.a2chMate.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import jp.lorvavan.a2chMate.R;

public class BBSMenuDialogLayout_ViewBinding implements Unbinder {
  private BBSMenuDialogLayout target;

  private View refreshView;
  private View clearBoardListView;
  private View urlView;

  public BBSMenuDialogLayout_ViewBinding(BBSMenuDialogLayout target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or the view has the wrong type, so the
    // layout must contain every bound id.
    target.mEnable = Utils.findRequiredViewAsType(source, R.id.mEnable, "field 'mEnable'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.mRefresh, "field 'mRefresh' and method 'onClickRefresh'");
    target.mRefresh = view;
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRefresh();
      }
    });
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.mStatus, "field 'mStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mClearBoardList, "field 'mClearBoardList' and method 'onClickClearBoardList'");
    target.mClearBoardList = view;
    clearBoardListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClearBoardList();
      }
    });
    target.mProgress = Utils.findRequiredView(source, android.R.id.progress, "field 'mProgress'");
    view = Utils.findRequiredView(source, R.id.mUrl, "field 'mUrl' and method 'onClickUrl'");
    // mUrl is looked up once as a plain View for the listener and then cast to TextView for the
    // field.
    target.mUrl = Utils.castView(view, R.id.mUrl, "field 'mUrl'", TextView.class);
    urlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUrl();
      }
    });
    target.mOptionsMenuContainer = Utils.findRequiredViewAsType(source, R.id.mOptionsMenuContainer, "field 'mOptionsMenuContainer'", LinearLayout.class);
  }

  /**
   * A second call finds target already null and throws IllegalStateException. Otherwise the
   * target's fields are cleared and the click listeners removed, so the views stop calling into
   * the target.
   */
  @Override
  public void unbind() {
    BBSMenuDialogLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnable = null;
    target.mRefresh = null;
    target.mStatus = null;
    target.mClearBoardList = null;
    target.mProgress = null;
    target.mUrl = null;
    target.mOptionsMenuContainer = null;

    refreshView.setOnClickListener(null);
    refreshView = null;
    clearBoardListView.setOnClickListener(null);
    clearBoardListView = null;
    urlView.setOnClickListener(null);
    urlView = null;
  }
}
