/*
 * Captures the current contents of a SurfaceView into a PNG file under one directory, after first
 * deleting every file already in that directory. The pixel copy runs asynchronously through
 * PixelCopy on a HandlerThread created for each capture. Its completion callback encodes the
 * bitmap, writes it to a file whose name carries a timestamp, and then posts a success task to the
 * main looper, or shows a toast on failure. The listener set through setListener is read from that
 * worker thread and is cast to the controller's callback type before use.
 */
package jp.obnotia.vamp.ar;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.obnotia.vamp.core.logging.Logger2;

public final class ScreenshotSaver {
    private String saveDirectory;
    private SaveListener listener;

    public final void saveScreenshot(final SurfaceView surfaceView) {
        File directory = new File(this.saveDirectory);
        // A missing directory is created first. If creation fails, nothing is captured and no
        // listener hears about it.
        if (!directory.exists() && !directory.mkdirs()) {
            Logger2.error("Failed to make directory to save screenshot.");
            return;
        } else {
            // Remove screenshots left from earlier captures
            File[] files = directory.listFiles();
            File[] oldFiles = files;
            int fileCount = files.length;

            // Each entry is deleted whatever its name or type. A delete that fails, such as on a
            // non-empty subdirectory, is ignored.
            for (int index = 0; index < fileCount; ++index) {
                File f = oldFiles[index];
                f.delete();
                f.getAbsolutePath();
                Logger2.debug();
            }
        }

        // The view must already be laid out, because createBitmap rejects a zero width or height.
        // The bitmap takes the view's current pixel size.
        final Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        // Starting a fresh thread per capture keeps the copy callback, the PNG encoding and the
        // file write off the caller's thread.
        HandlerThread handlerTread = new HandlerThread("vamp_ar_screenshot");
        handlerTread.start();
        Handler handler = new Handler(handlerTread.getLooper());
        // PixelCopy delivers its result on the handler passed as the last argument, which is the
        // worker thread started above.
        PixelCopy.request(surfaceView, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public final void onPixelCopyFinished(int copyResult) {
                // 0 is PixelCopy.SUCCESS. Any other result code is logged with its value and
                // reported with a toast.
                if (copyResult == 0) {
                    OutputStream saveOutputStream = null;
                    ByteArrayOutputStream pngOutputStream = null;

                    try {
                        // The name embeds System.currentTimeMillis(), giving
                        // screenshot_<millis>.png, so captures made in different milliseconds get
                        // different names.
                        String path = ScreenshotSaver.this.saveDirectory + File.separator + "screenshot_" + System.currentTimeMillis() + ".png";
                        saveOutputStream = new FileOutputStream(path);
                        // The PNG is encoded fully into memory and then copied to the file in one
                        // write. The quality of 100 has no effect because PNG is lossless.
                        pngOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, pngOutputStream);
                        pngOutputStream.writeTo(saveOutputStream);
                        saveOutputStream.flush();
                        if (ScreenshotSaver.this.listener != null) {
                            File savedFile = new File(path);
                            ArController.ScreenshotCallback callback = (ArController.ScreenshotCallback) ScreenshotSaver.this.listener;
                            // The saved-file task is posted to the main looper, so the listener
                            // runs on the UI thread rather than on the worker thread.
                            new Handler(Looper.getMainLooper()).post(new ScreenshotSavedTask(callback, savedFile));
                        }
                    } catch (Exception e) {
                        Logger2.error(e.getMessage());
                        if (ScreenshotSaver.this.listener != null) {
                            ArController.ScreenshotCallback callback = (ArController.ScreenshotCallback) ScreenshotSaver.this.listener;
                            Toast.makeText(callback.this$0.context.getApplicationContext(), "Failed to save screenshot", Toast.LENGTH_LONG).show();
                        }
                    } finally {
                        // The two streams are closed separately, so a failure closing the file
                        // still lets the buffer close. Each close error is only logged.
                        if (saveOutputStream != null) {
                            try {
                                saveOutputStream.close();
                            } catch (IOException closeError) {
                                Logger2.error(closeError.getMessage());
                            }
                        }

                        if (pngOutputStream != null) {
                            try {
                                pngOutputStream.close();
                            } catch (IOException closeError) {
                                Logger2.error(closeError.getMessage());
                            }
                        }

                    }
                } else {
                    Logger2.error("Failed to save screenshot. " + copyResult);
                    if (ScreenshotSaver.this.listener != null) {
                        ArController.ScreenshotCallback callback = (ArController.ScreenshotCallback) ScreenshotSaver.this.listener;
                        Toast.makeText(callback.this$0.context.getApplicationContext(), "Failed to save screenshot", Toast.LENGTH_LONG).show();
                    }
                }

                // quitSafely lets messages already queued finish and then ends the worker thread,
                // so a capture's thread lives only until its callback completes.
                handlerTread.quitSafely();
            }
        }, handler);
    }

    /**
     * With no listener, the file is still written, but success goes unreported and failures are
     * only logged.
     */
    public final void setListener(SaveListener listener) {
        this.listener = listener;
    }

    public interface SaveListener {}

    public ScreenshotSaver(String saveDirectory) {
        this.saveDirectory = saveDirectory;
    }
}
