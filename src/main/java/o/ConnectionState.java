package o;

import android.content.Context;

/**
 * The app's view of the network connection, made once per process.
 * RoidonApp only makes it; its users are not built yet.
 */
public class ConnectionState {
    public final Context context;

    public ConnectionState(Context context) {
        this.context = context.getApplicationContext();
    }
}
