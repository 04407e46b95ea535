/*
 * For each post with no bit of 0xFC set, looks for a one- to three-digit number followed by a
 * space. It sets bit 0x20 when the body contains the opening of the earlier post that number
 * names.
 */
package o;

import core.Post;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberReferenceRule
implements PostProcessor {
    /**
     * A single Matcher is reused through reset, so process must not run concurrently on one
     * instance.
     */
    private Matcher numberMatcher = Pattern.compile("[1-9][0-9]{0,2} ").matcher("");

    // Flags a line that contains the beginning of an earlier line it refers to by number
    @Override
    public final void process(PostList lineList) {
        for (Post logLine : lineList) {
            if ((logLine.autoNgFlags & 0xFC) != 0) {
                continue;
            }
            String body = logLine.body;
            Matcher matcher = this.numberMatcher.reset(body);
            while (matcher.find()) {
                int start = matcher.start();
                // A number preceded by a digit, "[", "." or ">" is skipped. For example, in "1234
                // " the match "234 " is skipped, as is "5 " in ">>5 ".
                if (start != 0 && "0123456789[.>".indexOf(body.charAt(start - 1)) != -1) {
                    continue;
                }
                // The match always ends in a space, so dropping the last char leaves 1 to 3 digits
                // (1..999) and parseInt cannot fail.
                int number = Integer.parseInt(body.substring(start, matcher.end() - 1));
                // Only numbers lower than this post's statusCode are looked up.
                if (number != -1 && number < logLine.statusCode) {
                    Post referenced = lineList.lineAt(number);
                    if (referenced != null) {
                        // The compared prefix is 70% of the referenced body, capped at 30 chars. A
                        // 20-char body gives 14 and a 100-char body gives 30. An empty referenced
                        // body gives an empty prefix, which any body contains.
                        int prefixLength = Math.min(30, referenced.body.length() * 7 / 10);
                        if (logLine.body.contains(referenced.body.substring(0, prefixLength))) {
                            logLine.autoNgFlags |= 0x20;
                            // One matching reference is enough, so the remaining numbers in this
                            // post are not checked.
                            break;
                        }
                    }
                }
            }
        }
    }
}
