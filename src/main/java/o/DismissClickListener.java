/*
 * On each click, closes the DonguriSettingsFragment given to the constructor by calling its
 * dismiss method.
 */
package o;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
  private DonguriSettingsFragment dialog;

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
  }

  public DismissClickListener(DonguriSettingsFragment dialog) {
    this.dialog = dialog;
  }
}
