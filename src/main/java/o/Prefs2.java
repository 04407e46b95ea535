package o;

import android.content.Context;

import javax.inject.Inject;

/**
 * The per-board settings store (RoidonApp.getPrefs2), made by the app's component when first asked
 * for.
 */
public final class Prefs2 {
    public final Context context;

    @Inject
    public Prefs2(Context context) {
        this.context = context.getApplicationContext();
    }
}
