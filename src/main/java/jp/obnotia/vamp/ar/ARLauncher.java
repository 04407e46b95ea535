/*
 * Starts the AR activity and passes its outcome back to a caller. launch posts to the main thread,
 * registers this launcher on the event bus, and starts ARActivity with the configuration and AR
 * object as intent extras. Result events arriving on the bus become Listener calls. A close event
 * unregisters the launcher, so it stays registered until one arrives.
 */
package jp.obnotia.vamp.ar;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import jp.obnotia.vamp.core.eventbus.EventBus;
import jp.obnotia.vamp.core.logging.Logger2;

import common.EventSubscriber;

public final class ARLauncher {
   private ARObject arObject;
   private ARConfiguration configuration;
   private ARLauncher.Listener listener;

   @EventSubscriber
   public final void onEvent(ARResultEvent event) {
      if (event == null) {
         Logger2.debug();
      } else if (event != null) {
         if (event.isClose()) {
            if (this.listener != null) {
               this.listener.onClose();
            }

            EventBus.getInstance().unregister(this);
         }

         if (event.isOpenLink() && this.listener != null) {
            this.listener.onOpenLink();
         }

         if (event.hasResult()) {
            ARResult result = event.getResult();
            if (this.listener != null) {
               this.listener.onResult(result);
            }

         }
      }
   }

   public final void setArObject(ARObject arObject) {
      this.arObject = arObject;
   }

   public final void setListener(ARLauncher.Listener listener) {
      this.listener = listener;
   }

   public final void setConfiguration(ARConfiguration configuration) {
      this.configuration = configuration;
   }

   public final void launch(final Activity activity) {
      (new Handler(Looper.getMainLooper())).post(new Runnable() {
         @Override
         public final void run() {
            // Registration happens before the activity starts, so events the activity posts reach
            // onEvent.
            EventBus.getInstance().register(ARLauncher.this);
            // A missing configuration is replaced by defaults, and that instance stays on the
            // launcher for later launches.
            if (ARLauncher.this.configuration == null) {
               ARLauncher.this.configuration = new ARConfiguration();
            }

            Intent intent = new Intent(activity, ARActivity.class);
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("jp.obnotia.vamp.ar.ARConfigurationKey", ARLauncher.this.configuration);
            // Without an AR object the activity still starts, carrying only the configuration
            // extra.
            if (ARLauncher.this.arObject != null) {
               intent.putExtra("jp.obnotia.vamp.ar.ARObjectKey", ARLauncher.this.arObject);
            } else {
               Logger2.warn("arObject is null.");
            }

            activity.startActivity(intent);
         }
      });
   }

   public ARLauncher(ARObject arObject) {
      this.arObject = arObject;
   }

   public interface Listener {
      void onResult(ARResult result);

      void onClose();

      void onOpenLink();
   }
}
