/*
 * When run, posts a task to the main looper that fires after a short random delay. That task then
 * writes the app profile through ProfileInstaller.writeProfile on a background thread, so the disk
 * work is kept off the main thread.
 */
package o;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class DelayedProfileInstallRunnable implements Runnable {
    public final Context context;
    public final ProfileInstallerInitializer initializer;

    public DelayedProfileInstallRunnable(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.initializer = profileInstallerInitializer;
        this.context = context;
    }

    @Override
    public final void run() {
        // The delayed task builds its own executor with no core threads and at most one worker,
        // with a keep-alive of zero. The write therefore runs off the main thread, and the worker
        // ends once it is idle.
        Context context = this.context;
        Handler handler;
        // On API 28 and later an asynchronous handler is used, whose messages are not held back by
        // synchronization barriers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            handler = Handler.createAsync(Looper.getMainLooper());
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        // run after a randomised delay of 5 to 6 seconds
        handler.postDelayed(() -> new java.util.concurrent.ThreadPoolExecutor(0, 1, 0L, java.util.concurrent.TimeUnit.MILLISECONDS, new java.util.concurrent.LinkedBlockingQueue<>()).execute(() -> androidx.profileinstaller.ProfileInstaller.writeProfile(context)), ((long) new Random().nextInt(Math.max(1000, 1))) + 5000);
    }
}
