/*
 * Keeps the list of friendly obstruction entries and a null check for views being registered.
 */
package o;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class ObstructionRegistry {
    /**
     * Matches one or more ASCII letters, digits or spaces, and nothing else.
     */
    private static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("^[a-zA-Z0-9 ]+$");
    public final List<ObstructionEntry> obstructions = new ArrayList<>();

    public static void requireView(View view) {
        if(view == null) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
    }

    public static void logDebug(String message) {
    }
}
