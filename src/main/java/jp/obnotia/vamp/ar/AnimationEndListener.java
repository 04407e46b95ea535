/*
 * Runs when an animation ends. It removes the animated view from the activity's content layout,
 * then saves a screenshot of whichever surface is showing.
 */
package jp.obnotia.vamp.ar;

import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
   final ARActivity activity;
   final View view;
   final String adUrl;

   @Override
   public final void onAnimationEnd(Animation animation) {
      if (this.activity.contentLayout != null) {
         this.activity.contentLayout.removeView(this.view);
      }

      // The saver is stored on the activity and given an AnimationCallback, which keeps a
      // reference back to this listener.
      this.activity.permissionHolder = new ScreenshotSaver(this.adUrl);
      
      this.activity.permissionHolder.setListener(new AnimationCallback(this));
      // Mode "3D" takes the 3D view's surface; any other mode takes the AR view's surface.
      SurfaceView surfaceView = this.activity.modeToggle.getMode().equals("3D")?this.activity.view3d.getSurfaceView():this.activity.arView.getSurfaceView();
      this.activity.permissionHolder.saveScreenshot(surfaceView);
   }

   AnimationEndListener(ARActivity activity, View view, String adUrl) {
      this.activity = activity;
      this.view = view;
      this.adUrl = adUrl;
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
