/*
 * Holds an ordered list of ad rules, builds new rules from raw settings strings, and finds a rule
 * either by exact name or as the first rule whose own matching accepts a URL. createRule turns
 * blank markers into null before compiling them, so a rule gets a regex only for a marker with
 * visible text. It also always hands the rule a non-null filter array. Both lookups return the
 * first hit in list order, so earlier rules win.
 */
package o;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AdRuleList extends ArrayList<AdRule> {
    private static final long serialVersionUID = 8617968255444473113L;

    public static AdRule createRule(SharedPreferences prefs,
            String name, String description, String adURL,
            String style, String format,
            String startMarker, String endMarker, String urlTransform,
            String sizePattern,
            boolean matchNoEol,
            AdRule.Writer writer,
            AdRule.Transformer transformer,
            AdRule.Filter[] filters) {

        // A marker of only spaces, such as "  ", counts as absent. The start marker is trimmed
        // without a null check, so callers must pass a string.
        if (TextUtils.isEmpty(startMarker.trim())) {
            startMarker = null;
        }
        if (endMarker != null && TextUtils.isEmpty(endMarker.trim())) {
            endMarker = null;
        }
        Pattern startPattern = startMarker != null ? Pattern.compile(startMarker) : null;
        Pattern endPattern = endMarker != null ? Pattern.compile(endMarker) : null;

        // A null filter array becomes an empty one, so the rule always gets an array it can
        // iterate.
        if (filters == null) {
            filters = new AdRule.Filter[0];
        }

        return new AdRule(prefs,
                name, description, adURL,
                style, format,
                startPattern, endPattern, urlTransform,
                sizePattern,
                matchNoEol,
                writer,
                transformer,
                filters);
    }

    public final AdRule findByName(String name) {
        for (AdRule r : this) {
            if (TextUtils.equals(r.name, name)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Scans under the list's own lock and returns the first rule in list order whose matches
     * accepts the URL, or null when none does.
     */
    public final AdRule findMatching(String url) {
        synchronized (this) {
            for (AdRule rule : this) {
                if (rule.matches(url)) {
                    return rule;
                }
            }
        }
        return null;
    }
}
