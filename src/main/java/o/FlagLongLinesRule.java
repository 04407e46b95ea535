/*
 * Sets bit 0x40 on each post whose body is longer than 500 characters, unless any bit in 0xFC is
 * already set.
 */
package o;

import core.Post;

public final class FlagLongLinesRule
implements PostProcessor {
    @Override
    public final void process(PostList lineList) {
        for (Post logLine : lineList) {
            if (logLine.body.length() > 500 && (logLine.autoNgFlags & 0xFC) == 0) {
                logLine.autoNgFlags |= 0x40;
            }
        }
    }
}
