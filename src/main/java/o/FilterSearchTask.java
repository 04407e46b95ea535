/*
 * Filters a copy of saved search queries on a background thread, keeping entries whose query is
 * longer than the trimmed input and contains it as literal text, ignoring case.
 */
package o;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FilterSearchTask extends BackgroundTask {
    private final ArrayList<SearchQuery> items;
    private final String query;

    public FilterSearchTask(String query, List<SearchQuery> items, TaskCallback<List<SearchQuery>> callback) {
        super(callback);
        // The list is copied so the caller may change its own list while filtering runs.
        this.items = new ArrayList<>(items);
        this.query = query;
    }

    // Collects the longer queries that contain the typed text, ignoring case.
    @Override
    protected final Object compute() throws Exception {
        String trimmed = this.query.trim();
        int length = trimmed.length();
        // Flag 2 is Pattern.CASE_INSENSITIVE, and quote makes characters such as "." in the input
        // match only themselves.
        Matcher matcher = Pattern.compile(Pattern.quote(trimmed), 2).matcher("");
        ArrayList<SearchQuery> matches = new ArrayList<>();
        Iterator<SearchQuery> iterator = items.iterator();

        while (iterator.hasNext()) {
            // Stops with null once the worker thread has been interrupted.
            if (Thread.interrupted()) {
                return null;
            }

            SearchQuery item = iterator.next();
            // The strict length test drops exact repeats: input "cat" keeps "cats" and "Tomcat"
            // but not "CAT".
            if (item.query.length() > length && matcher.reset(item.query).find()) {
                matches.add(item);
            }
        }

        return matches;
    }
}
