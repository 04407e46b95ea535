/*
 * Holds this build's configuration.
 */
package o;

import android.content.Context;

/**
 * The configuration of this build.
 */
public final class DefaultAppConfig extends AppConfig {
    public final Context context;

    public DefaultAppConfig(Context context) {
        // Stores the application context rather than the caller's context.
        this.context = context.getApplicationContext();
    }
}
