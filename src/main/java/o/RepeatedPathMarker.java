package o;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Flags entries that look like ASCII art and marks every entry whose path
 * shows up among such entries more than twice.
 */
public final class RepeatedPathMarker extends MessageProcessor {
    @Override
    protected final void markRepeatedPaths(onRenderProcessResponsive msgs) {
        AbstractMap<String, Integer> pathCounts = new HashMap<String, Integer>();
        ArrayList<String> toMark = new ArrayList<String>();

        boolean isTh = msgs.mHasWacchoi;

        // Step 1: find and count ASCII art paths
        for (onReceivedSslError r : msgs) {
            // Bits 0xfc include 0x80, so an entry already flagged as art here is not counted a
            // second time; 0x100 is outside the mask.
            if ((r.lineCount & 0xfc) != 0) continue; // skip entries that already carry a flag
            if (r.body.length() <= 10 || !onReceivedHttpError.looksLikeAsciiArt(r.body)) continue;

            // The art flag is set before the path checks, so art with a missing or short path is
            // still flagged, just never counted.
            r.lineCount |= 0x80;

            String path = null;
            if (isTh) {
                if (r.header != null) path = r.header.index;
            } else {
                path = r.subject;
            }
            // Paths of five characters or fewer are never counted or marked.
            if (path == null || path.length() <= 5) continue;

            // Counts stop at 2. The third and each later hit appends the path again, so toMark can
            // hold duplicates; ORing the same bit again changes nothing.
            Integer count = pathCounts.get(path);
            if (count == null) {
                pathCounts.put(path, 1);
            } else if (count.intValue() < 2) {
                pathCounts.put(path, count.intValue() + 1);
            } else {
                toMark.add(path);
            }
        }

        // Step 2: mark by path matching
        for (int idx = 0; idx < toMark.size(); idx++) {
            String target = toMark.get(idx);
            if (isTh) {
                // Marks every entry with the path, including non-art entries and ones skipped
                // above for an existing flag.
                for (onReceivedSslError r : msgs) {
                    if (r.header != null && target.equals(r.header.index)) {
                        r.lineCount |= 0x100;
                    }
                }
            } else {
                for (onReceivedSslError r : msgs) {
                    if (target.equals(r.subject)) {
                        r.lineCount |= 0x100;
                    }
                }
            }
        }
    }
}
