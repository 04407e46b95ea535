/*
 * Finishes the screenshot-sharing animation. It removes the preview image from the content layout,
 * then offers the saved file to other apps through a share chooser. The context and file come from
 * the ScreenshotSaveTask.Callback it was given, and nothing is shared when that callback is null.
 */
package jp.obnotia.vamp.ar;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import jp.obnotia.vamp.core.logging.Logger2;

import androidx.core.content.FileProvider;

final class ShareScreenshotListener implements Animator.AnimatorListener {
   final ARActivity activity;
   final ImageView imageView;
   final ARActivity.ShareCallback callback;

   @Override
   public final void onAnimationCancel(Animator animator) {
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      if (this.imageView != null && this.activity.contentLayout != null) {
         this.activity.contentLayout.removeView(this.imageView);
      }

      if (this.callback != null) {
         // The field is typed as ARActivity.ShareCallback but is cast back to
         // ScreenshotSaveTask.Callback, the type the constructor accepts.
         Context context = ((ScreenshotSaveTask.Callback)this.callback).outer.owner.outer.context;
         File file = ((ScreenshotSaveTask.Callback)this.callback).outer.file;
         int counter = ARActivity.counter;
         // FileProvider needs a provider declared with the authority packageName + ".provider"
         // that covers the file's path; otherwise getUriForFile throws IllegalArgumentException.
         Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
         Intent intent = new Intent();
         intent.setAction("android.intent.action.SEND");
         intent.setType("image/*");
         intent.putExtra("android.intent.extra.SUBJECT", "");
         intent.putExtra("android.intent.extra.TEXT", "");
         intent.putExtra("android.intent.extra.STREAM", uri);
         // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app read the
         // content URI.
         intent.addFlags(1);

         // If no app can handle the share, a warning is logged and a long toast is shown instead
         // of letting the exception escape.
         try {
            context.startActivity(Intent.createChooser(intent, "Share Screenshot"));
         } catch (ActivityNotFoundException e) {
            Logger2.warn("No Application Available.");
            Toast.makeText(context.getApplicationContext(), "No Application Available", Toast.LENGTH_LONG).show();
         }
      }

   }

   @Override
   public final void onAnimationRepeat(Animator animator) {
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }

   ShareScreenshotListener(ARActivity activity, ImageView imageView, ScreenshotSaveTask.Callback callback) {
      this.activity = activity;
      this.imageView = imageView;
      this.callback = callback;
   }
}
