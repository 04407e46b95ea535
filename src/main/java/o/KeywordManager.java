package o;

import android.content.Context;

import javax.inject.Inject;

/**
 * The keyword (auto-search) manager that RoidonApp holds lazily, made by the app's component when
 * first asked for.
 */
public final class KeywordManager {
    public final Context context;

    @Inject
    public KeywordManager(Context context) {
        this.context = context.getApplicationContext();
    }
}
