/*
 * Receives the result of ARObject.loadModel started by ArSceneView.loadObject. On failure it logs
 * the message and shows a toast. On success it stores the model as the view's renderable and, if
 * no node is attached yet, schedules attachNode on the main looper 500 ms later. The progress bar
 * that loadObject added is removed at the end of each call.
 */
package jp.obnotia.vamp.ar.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Toast;

import jp.obnotia.vamp.ar.ARObject;
import jp.obnotia.vamp.ar.ARResult;
import jp.obnotia.vamp.core.logging.Logger2;

final class ObjectLoadListener implements ARObject.LoadCallback {
    final ArSceneView view;
    final ProgressBar progressBar;

    @Override // jp.obnotia.vamp.ar.ARObject.LoadCallback
    public final void onComplete(ARResult aRResult, Object obj) {
        if (aRResult.getCode() != ARResult.ResultCode.NO_ERROR) {
            Logger2.error("ARObject build failed." + aRResult.getMessage());
            Toast.makeText(this.view.getContext(), "Download Error", 1).show();
        } else {
            Logger2.debug("ARObject build success.");
            ArSceneView arSceneView = this.view;
            // The renderable is stored even when obj is null, and in that case nothing is
            // attached.
            arSceneView.renderable = obj;
            // The sceneNode check is made now, when the callback runs, and skips attaching if a
            // node is already in the scene.
            if (obj != null && arSceneView.sceneNode == null) {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override // java.lang.Runnable
                        public final void run() {
                            try {
                                ObjectLoadListener.this.view.attachNode();
                            } catch (Exception unused) {
                                // Failures inside attachNode show up only as a toast; the progress
                                // bar has already been removed by then.
                                Toast.makeText(ObjectLoadListener.this.view.getContext(), "Internal Error", 1).show();
                            }
                        }
                    }, 500);
                } catch (Exception e) {
                    Logger2.error(e.getMessage());
                    this.view.removeView(this.progressBar);
                    Toast.makeText(this.view.getContext(), "Internal Error", 1).show();
                }
            }
        }
        this.view.removeView(this.progressBar);
    }

    ObjectLoadListener(ArSceneView arSceneView, ProgressBar progressBar) {
        this.view = arSceneView;
        this.progressBar = progressBar;
    }
}
