/*
 * Finds the icon and info views by id and stores them in UploadListRow's fields; unbind nulls them
 * again. findRequiredViewAsType fails at bind time when an id is missing or the view has the wrong
 * type, and unbind works only once.
 */
package jp.lorvavan.a2chMate.imageupload;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import jp.lorvavan.a2chMate.R;

import o.UrlImageView;
import butterknife.internal.Utils;

public class UploadListRow_ViewBinding implements Unbinder {
  private UploadListRow target;

  public UploadListRow_ViewBinding(UploadListRow target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", UrlImageView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadListRow target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of touching the row
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mInfo = null;
  }
}
