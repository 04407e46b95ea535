/*
 * Dismisses the held dialog whenever the observed Boolean is true. False is ignored, and a null
 * value would throw on unboxing.
 */
package o;

import androidx.lifecycle.Observer;

public final class DismissListener2 implements Observer {
   private ManagedDialogFragment dialog;

   @Override
   public final void onChanged(Object value) {
      BaseDialogFragment target = this.dialog;
      if ((Boolean)value) {
         target.dismiss();
      }

   }

   public DismissListener2(ManagedDialogFragment dialog) {
      this.dialog = dialog;
   }
}
