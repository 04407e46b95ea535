/*
 * Background search that returns the positions of list items whose post matches a regex in its
 * cleaned name, date, body, mail or status code.
 */
package o;

import core.TextCleaner;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EntrySearchJob
extends BackgroundTask {
    private final ArrayList<AdNode> items;
    private final Pattern pattern;

    public EntrySearchJob(Pattern pattern, ArrayList<AdNode> arrayList, TaskCallback<ArrayList<Integer>> jobCallback) {
        super(jobCallback);
        this.pattern = pattern;
        // Searches a copy, so later changes to the caller's list do not change which positions are
        // scanned.
        this.items = new ArrayList<>(arrayList);
    }

    @Override
    protected final Object compute() throws Exception {
        ArrayList<AdNode> arrayList = this.items;
        ArrayList<Integer> arrayList2 = new ArrayList<Integer>();
        int n = arrayList.size();
        // One matcher is reused for every field via reset, and find looks for the pattern anywhere
        // in the text.
        Matcher matcher = this.pattern.matcher("");
        for (int i = 0; i < n; ++i) {
            core.Post entry = arrayList.get(i).node;
            if (entry == null) continue;
            if (entry.cleanName == null) {
                // The cleaned name is computed once and cached on the post, so later searches
                // reuse it.
                entry.cleanName = TextCleaner.stripControlChars(entry.rawName);
            }
            if (matcher.reset(entry.cleanName).find()) {
                // The first matching field adds the index and skips the rest, so each index
                // appears at most once, in ascending order.
                arrayList2.add(i);
                continue;
            }
            if (matcher.reset(entry.date).find()) {
                arrayList2.add(i);
                continue;
            }
            if (matcher.reset(entry.body).find()) {
                arrayList2.add(i);
                continue;
            }
            if (matcher.reset(entry.mail).find()) {
                arrayList2.add(i);
                continue;
            }
            // The status code is matched as decimal text, so the pattern 40 matches code 404.
            if (!matcher.reset(String.valueOf(entry.statusCode)).find()) continue;
            arrayList2.add(i);
        }
        return arrayList2;
    }
}
