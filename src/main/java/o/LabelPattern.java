package o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The label a thread title carries in square brackets ("... [label]"). ThreadListFragment groups
 * a board's threads by it only when every regular title has one. Main thread only (one matcher).
 */
public final class LabelPattern {
    public static final Matcher MATCHER = Pattern.compile("\\[([^\\[\\]]+)\\]").matcher("");

    /** The last bracketed label of the title, or null. */
    public static String labelOf(String title) {
        String label = null;
        Matcher m = MATCHER.reset(title);
        while (m.find()) {
            label = m.group(1);
        }
        return label;
    }
}
