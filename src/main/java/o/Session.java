package o;

import android.content.Context;

/**
 * A session of the app with the boards (its cookies and sign-ins live with the HTTP client).
 * RoidonApp only makes it; its users are not built yet.
 */
public class Session {
    public final Context context;

    public Session(Context context) {
        this.context = context.getApplicationContext();
    }
}
