/*
 * Binds the search fragment's bar, root, text field, clear and mic views by id, and sends clear
 * and mic clicks to onClickClear and onClickMic. Every lookup is required, so a layout missing any
 * of these ids fails during construction. unbind clears the fields and listeners once and throws
 * if called again.
 */
package jp.lorvavan.a2chMate.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.lorvavan.a2chMate.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View viewClear;

  private View viewMic;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    target.mSearchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'mSearchBar'");
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", EditText.class);
    View view;
    // The clear view is stored in mClear and also kept here, so unbind can detach its debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onClickClear'");
    target.mClear = view;
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic, "field 'mMic' and method 'onClickMic'");
    target.mMic = view;
    viewMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMic();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchBar = null;
    target.mRoot = null;
    target.mEdit = null;
    target.mClear = null;
    target.mMic = null;

    // Detaching the listeners drops their captured reference to the fragment.
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewMic.setOnClickListener(null);
    viewMic = null;
  }
}
