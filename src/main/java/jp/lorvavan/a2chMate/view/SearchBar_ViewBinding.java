/*
 * Connects SearchBar's annotated handlers to its views: clicks and editor actions on the edit
 * field, text changes after each edit, and clicks on the clear button. unbind detaches all of
 * these and may only be called once.
 */
package jp.lorvavan.a2chMate.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import jp.lorvavan.a2chMate.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SearchBar_ViewBinding implements Unbinder {
  private SearchBar target;

  private View editView;

  private TextWatcher editTextWatcher;

  private View clearView;

  public SearchBar_ViewBinding(final SearchBar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the string names the handlers in
    // that error message.
    view = Utils.findRequiredView(source, R.id.search_bar_edit, "method 'onClickSearchBarEdit', method 'onSearchBarEditAction', and method 'onSearchBarEditTextChanged'");
    editView = view;
    // DebouncingOnClickListener collapses rapid repeat clicks into one doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchBarEdit();
      }
    });
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onSearchBarEditAction(textView, actionId, event);
      }
    });
    // Only afterTextChanged forwards, so SearchBar updates its buttons once per edit, after the
    // text has changed.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onSearchBarEditTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);

    view = Utils.findRequiredView(source, R.id.search_bar_clear_btn, "method 'onClickClear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClear();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails fast because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed from the view it was attached to, and the watcher is removed by the
    // same instance that was added.
    editView.setOnClickListener(null);
    ((TextView) editView).setOnEditorActionListener(null);
    ((TextView) editView).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    editView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
