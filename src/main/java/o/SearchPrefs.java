/*
 * Opens the "webss" shared preferences once in mode 0, through double-checked locking on a
 * volatile field with the interned string literal as the lock.
 */
package o;

import android.content.Context;
import android.content.SharedPreferences;

public final class SearchPrefs {
    public final SharedPreferences prefs;

    public static SearchPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized ("webss") {
                if (instance == null) {
                    instance = new SearchPrefs(context);
                }
            }
        }
        return instance;
    }

    private SearchPrefs(Context context) {
        prefs = context.getSharedPreferences("webss", 0);
    }

    private static volatile SearchPrefs instance;
}
