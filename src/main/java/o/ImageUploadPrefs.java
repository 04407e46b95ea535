/*
 * Opens the app-private SharedPreferences file "ImageUploadPrefs" for image upload settings.
 */
package o;

import android.content.Context;
import android.content.SharedPreferences;

public final class ImageUploadPrefs {

    final SharedPreferences prefs;

    public ImageUploadPrefs(Context context) {
        this.prefs = context
                .getSharedPreferences("ImageUploadPrefs", Context.MODE_PRIVATE);
    }
}
