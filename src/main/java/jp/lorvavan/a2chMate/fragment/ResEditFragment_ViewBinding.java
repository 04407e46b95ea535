/*
 * Binds the reply-editing fragment's views by resource id into its fields, and sends four clicks
 * to its handler methods; unbind undoes both. The constructor does every lookup against the given
 * root view in one pass. It also keeps the four clickable views in its own fields so unbind can
 * later detach their listeners. A required lookup fails at once if the layout lacks that id or the
 * view has the wrong type, so any layout used with this fragment must supply every required id.
 * Construction comes before unbind, and unbind may run only once.
 */
package jp.lorvavan.a2chMate.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import common.BeIconView;
import butterknife.internal.DebouncingOnClickListener;
import common.ImageListView;
import butterknife.internal.Utils;

import jp.lorvavan.a2chMate.R;

public class ResEditFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it first, so a second unbind call can be detected.
   */
  private ResEditFragment target;

  /**
   * Kept only so unbind can remove the listener; the same view is also stored in the fragment as
   * the ImageView mOekaki.
   */
  private View viewOekaki;

  private View viewCancelUpload;

  private View viewBeIconContainer;

  private View viewRemoveOekaki;

  public ResEditFragment_ViewBinding(final ResEditFragment target, View source) {
    this.target = target;

    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    target.mEditMail = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'mEditMail'", EditText.class);
    target.mEditBody = Utils.findRequiredViewAsType(source, R.id.edit_body, "field 'mEditBody'", EditText.class);
    target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTitle'", EditText.class);
    target.mImagesView = Utils.findRequiredViewAsType(source, R.id.images_view, "field 'mImagesView'", ImageListView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mThreadStatus = Utils.findRequiredViewAsType(source, R.id.thread_status, "field 'mThreadStatus'", TextView.class);
    target.mOekakiLayout = Utils.findRequiredView(source, R.id.oekaki_layout, "field 'mOekakiLayout'");
    View view;
    // The description names both the field and the handler, so a failed lookup reports every
    // binding that needs this id.
    view = Utils.findRequiredView(source, R.id.oekaki, "field 'mOekaki' and method 'onClickOekaki'");
    target.mOekaki = Utils.castView(view, R.id.oekaki, "field 'mOekaki'", ImageView.class);
    viewOekaki = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a quick double tap calls onClickOekaki once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOekaki();
      }
    });
    // This lookup is optional, so mDoneView is null when the inflated layout has no done_view;
    // fragment code must check it before use.
    target.mDoneView = Utils.findOptionalViewAsType(source, R.id.done_view, "field 'mDoneView'", Button.class);
    target.mUploadStatus = Utils.findRequiredViewAsType(source, R.id.upload_status, "field 'mUploadStatus'", TextView.class);
    target.mUploadStatusBar = Utils.findRequiredView(source, R.id.upload_statusbar, "field 'mUploadStatusBar'");
    view = Utils.findRequiredView(source, R.id.cancel_upload, "field 'mCancelUpload' and method 'onClickUploadStatus'");
    target.mCancelUpload = view;
    viewCancelUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUploadStatus();
      }
    });
    target.mUploadProgress = Utils.findRequiredView(source, R.id.upload_progress, "field 'mUploadProgress'");
    target.mUseCellular = Utils.findRequiredViewAsType(source, R.id.use_cellular, "field 'mUseCellular'", CheckBox.class);
    target.mBeIcon = Utils.findRequiredViewAsType(source, R.id.be_icon, "field 'mBeIcon'", BeIconView.class);
    view = Utils.findRequiredView(source, R.id.be_icon_container, "field 'mBeIconContainer' and method 'onClickBeIcon'");
    target.mBeIconContainer = view;
    viewBeIconContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, onClickBeIcon receives the clicked container view.
        target.onClickBeIcon(v);
      }
    });
    target.mBeIconProgress = Utils.findRequiredView(source, R.id.be_icon_progress, "field 'mBeIconProgress'");
    // Bound only for its click; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.remove_oekaki, "method 'onClickRemoveOekaki'");
    viewRemoveOekaki = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemoveOekaki();
      }
    });
  }

  @Override
  public void unbind() {
    ResEditFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditName = null;
    target.mEditMail = null;
    target.mEditBody = null;
    target.mEditTitle = null;
    target.mImagesView = null;
    target.mMessage = null;
    target.mThreadStatus = null;
    target.mOekakiLayout = null;
    target.mOekaki = null;
    target.mDoneView = null;
    target.mUploadStatus = null;
    target.mUploadStatusBar = null;
    target.mCancelUpload = null;
    target.mUploadProgress = null;
    target.mUseCellular = null;
    target.mBeIcon = null;
    target.mBeIconContainer = null;
    target.mBeIconProgress = null;

    // The anonymous listeners captured the fragment, so removing them stops these views from
    // keeping it reachable after unbind.
    viewOekaki.setOnClickListener(null);
    viewOekaki = null;
    viewCancelUpload.setOnClickListener(null);
    viewCancelUpload = null;
    viewBeIconContainer.setOnClickListener(null);
    viewBeIconContainer = null;
    viewRemoveOekaki.setOnClickListener(null);
    viewRemoveOekaki = null;
  }
}
