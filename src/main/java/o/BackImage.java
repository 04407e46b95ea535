package o;

import android.content.Context;

/**
 * The background image, provided per request by RoidonAppModule from the application context.
 * Only that provider names it; nothing in the tree asks for one, so it holds the context alone.
 */
public final class BackImage {
    public final Context context;

    public BackImage(Context context) {
        this.context = context;
    }
}
