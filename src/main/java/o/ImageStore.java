package o;

import android.content.Context;

/**
 * The store of downloaded images, made once per process.
 * RoidonApp only makes it; its users are not built yet.
 */
public class ImageStore {
    public final Context context;

    public ImageStore(Context context) {
        this.context = context.getApplicationContext();
    }
}
