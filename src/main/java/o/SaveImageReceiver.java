package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkManager;

import java.util.UUID;

/**
 * The cancel action of the image-saving notification. SaveImageWork puts its work id into the
 * intent's type, so each job's PendingIntent is distinct; this cancels that job, which stops
 * between images (SaveImageWork checks isStopped).
 */
public final class SaveImageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getType();
        if (id == null) {
            return;
        }
        WorkManager.getInstance(context).cancelWorkById(UUID.fromString(id));
    }
}
