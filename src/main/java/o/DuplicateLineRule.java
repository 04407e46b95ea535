/*
 * Sets bit 4 on each post whose exact body this instance has already seen, unless the body
 * stripped by stripNumberedPrefix is short, on one line and has no "://".
 */
package o;

import core.Post;
import core.TextCleaner;

import java.util.HashSet;

public final class DuplicateLineRule
implements PostProcessor {
    /**
     * Kept for the life of the instance, so bodies from earlier process calls also count as seen;
     * add returning false is the repeat test.
     */
    private HashSet<String> seenLines = new HashSet<>();

    // Flags repeated lines unless they are short single-line texts without links
    @Override
    public final void process(PostList lineList) {
        for (Post logLine : lineList) {
            if (this.seenLines.add(logLine.body)) continue;
            String text = TextCleaner.stripNumberedPrefix(logLine.statusCode, logLine.body);
            if (text.length() <= 25 && !text.contains("\n") && !text.contains("://")) continue;
            logLine.autoNgFlags |= 4;
        }
    }
}
