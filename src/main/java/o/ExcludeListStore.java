package o;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites exclude list: thread titles, one a line, kept in the "favoriteExcludeList"
 * preference. Auto-favourite (ReloadThreadListTask) skips new threads whose normalized title
 * matches a line, and the exclude-list screen edits it. create must run before load and save.
 */
public final class ExcludeListStore {
    private static final String KEY = "favoriteExcludeList";
    private static SharedPreferences preferences;

    private ExcludeListStore() {
    }

    public static ExcludeListStore create(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return new ExcludeListStore();
    }

    /** The stored lines, blank ones left out. */
    public static List<String> load() {
        ArrayList<String> lines = new ArrayList<>();
        String text = preferences.getString(KEY, "");
        if (text != null) {
            for (String line : text.split("\n")) {
                if (line.trim().length() > 0) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    public static void save(List<String> lines) {
        preferences.edit().putString(KEY, String.join("\n", lines)).apply();
    }

    /** Adds the title as a line unless it is there already. */
    public static void addFavorite(String title) {
        List<String> lines = load();
        if (title != null && !lines.contains(title)) {
            lines.add(title);
            save(lines);
        }
    }

    /** Drops the lines equal to the title. */
    public static void removeFavorite(String title) {
        List<String> lines = load();
        if (lines.removeIf(line -> line.equals(title))) {
            save(lines);
        }
    }
}
