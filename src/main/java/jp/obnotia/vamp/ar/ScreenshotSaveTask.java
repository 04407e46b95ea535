/*
 * Runs after a screenshot should have been written. If the file exists, it animates the screenshot
 * into the photo button of the activity reached through the owner's end listener; otherwise it
 * logs and shows a toast.
 */
package jp.obnotia.vamp.ar;

import android.widget.Toast;

import java.io.File;

import jp.obnotia.vamp.core.logging.Logger2;

final class ScreenshotSaveTask implements Runnable {
    final AnimationEndListener.AnimationCallback owner;
    final File file;

    ScreenshotSaveTask(AnimationEndListener.AnimationCallback owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {
        if (file.exists()) {
            ARActivity.animateScreenshotToButton(owner.endListener.activity, file, new ARActivity.ScreenshotListener() {});
        } else {
            Logger2.error("File not exists.");
            Toast.makeText(
                            owner.endListener.activity.getApplicationContext(),
                            "Failed to save screenshot",
                            Toast.LENGTH_LONG)
                    .show();
        }
    }
}
