/*
 * Binds the sync settings fragment's eleven view fields by id, and sends the finish, copy-key and
 * delete-token clicks to its handlers; unbind clears all of them. Every lookup is required, so a
 * layout missing one of these ids, or holding a view of the wrong type, fails during construction.
 * The fragment's onViewCreated binds through ButterKnife and then attaches its radio listener.
 * onActivityCreated then refreshes the views, so both steps rely on these fields already being
 * set.
 */
package jp.lorvavan.a2chMate.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.lorvavan.a2chMate.R;

public class S2MSettingFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind and checked there, so the bindings can be cleared only once.
   */
  private S2MSettingFragment target;

  private View viewFinish;

  private View viewCopyKey;

  private View viewDeleteToken;

  public S2MSettingFragment_ViewBinding(final S2MSettingFragment target, View source) {
    this.target = target;

    target.mLoginForm = Utils.findRequiredView(source, R.id.login_form, "field 'mLoginForm'");
    target.mTokenType = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mTokenType'", RadioGroup.class);
    target.mTokenEdit = Utils.findRequiredViewAsType(source, R.id.edit_token, "field 'mTokenEdit'", EditText.class);
    target.mLoginErrorMessage = Utils.findRequiredViewAsType(source, R.id.login_error_message, "field 'mLoginErrorMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onClickFinish'");
    target.mFinish = view;
    viewFinish = view;
    // Debounced so a rapid second tap does not start a second token or key task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFinish();
      }
    });
    target.mManage = Utils.findRequiredView(source, R.id.manage, "field 'mManage'");
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mFormContainer = Utils.findRequiredView(source, R.id.form_container, "field 'mFormContainer'");
    target.mKeyView = Utils.findRequiredViewAsType(source, R.id.key, "field 'mKeyView'", TextView.class);
    target.mTokenErrorMessage = Utils.findRequiredViewAsType(source, R.id.token_message, "field 'mTokenErrorMessage'", TextView.class);
    target.mManageTitle = Utils.findRequiredViewAsType(source, R.id.manage_title, "field 'mManageTitle'", TextView.class);
    // copy_key and delete_token are bound only for their clicks; no fragment fields hold these
    // views.
    view = Utils.findRequiredView(source, R.id.copy_key, "method 'onClickCopyKey'");
    viewCopyKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCopyKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_token, "method 'onClickDeleteToken'");
    viewDeleteToken = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteToken();
      }
    });
  }

  @Override
  public void unbind() {
    S2MSettingFragment target = this.target;
    // Calling unbind twice throws instead of failing later on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginForm = null;
    target.mTokenType = null;
    target.mTokenEdit = null;
    target.mLoginErrorMessage = null;
    target.mFinish = null;
    target.mManage = null;
    target.mProgress = null;
    target.mFormContainer = null;
    target.mKeyView = null;
    target.mTokenErrorMessage = null;
    target.mManageTitle = null;

    // The anonymous listeners hold the fragment, so they are removed to release it along with the
    // field references.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewCopyKey.setOnClickListener(null);
    viewCopyKey = null;
    viewDeleteToken.setOnClickListener(null);
    viewDeleteToken = null;
  }
}
