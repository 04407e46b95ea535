/*
 * Connects a SimpleEditDialogFragment to its inflated view. The constructor finds the title and
 * text views by id, assigns them to the fragment's fields, and attaches listeners that forward
 * editor actions, OK clicks and cancel clicks to the fragment's methods. It keeps references to
 * the three views that carry listeners so unbind can detach them. unbind then nulls the fragment's
 * fields, and a second call throws.
 */
package jp.lorvavan.a2chMate.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import jp.lorvavan.a2chMate.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SimpleEditDialogFragment_ViewBinding implements Unbinder {
  private SimpleEditDialogFragment target;

  /**
   * This view and the two buttons below are kept only so unbind can remove their listeners.
   */
  private View textView;

  private View okButton;

  private View cancelButton;

  public SimpleEditDialogFragment_ViewBinding(final SimpleEditDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws at bind time; the description string names the field
    // in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text, "field 'mText' and method 'onEditorActionEdit'");
    target.mText = Utils.castView(view, R.id.text, "field 'mText'", EditText.class);
    textView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorActionEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClickOk'");
    okButton = view;
    // DebouncingOnClickListener ignores repeat clicks fired in quick succession, so a double tap
    // on OK does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and then cleared first, so a second unbind finds null and throws
    // instead of touching released views.
    SimpleEditDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mText = null;

    ((TextView) textView).setOnEditorActionListener(null);
    textView = null;
    okButton.setOnClickListener(null);
    okButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
