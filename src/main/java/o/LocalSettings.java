package o;

import android.content.Context;

/**
 * Settings kept on this device only (not backed up or synced), made once per process.
 * RoidonApp only makes it; its users are not built yet.
 */
public class LocalSettings {
    public final Context context;

    public LocalSettings(Context context) {
        this.context = context.getApplicationContext();
    }
}
