/*
 * Receives the outcome of an ARObject model load for an ArView. On success it stores the model in
 * the view's package-visible field; on failure it logs the error and shows a toast. In both cases
 * it removes the progress spinner that loadArObject added.
 */
package jp.obnotia.vamp.ar.view;

import android.widget.ProgressBar;
import android.widget.Toast;

import jp.obnotia.vamp.ar.ARObject;
import jp.obnotia.vamp.ar.ARResult;
import jp.obnotia.vamp.core.logging.Logger2;

final class ArLoadHandler implements ARObject.LoadCallback {
    final ArView arView;
    final ProgressBar progressBar;

    ArLoadHandler (ArView arView, ProgressBar progressBar) {
        this.arView = arView;
        this.progressBar = progressBar;
    }

    @Override
    public final void onComplete(ARResult result, Object model) {
        if (result.getCode() != ARResult.ResultCode.NO_ERROR) {
            Logger2.error("ARObject build failed." + result.getMessage());
            Toast.makeText(this.arView.getContext(), "Download Error", Toast.LENGTH_LONG).show();
        } else {
            Logger2.debug();
            this.arView.model = model;
        }

        this.arView.removeView(this.progressBar);
    }
}
