/*
 * Pairs a work spec id with a tag; the constructor throws on null for either.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class WorkSpecTag {
    final String workSpecId;
    final String tag;
    
    public WorkSpecTag(String workSpecId, String tag) {
        Intrinsics.checkNotNullParameter((Object)workSpecId, "");
        Intrinsics.checkNotNullParameter((Object)tag, "");
        this.workSpecId = workSpecId;
        this.tag = tag;
    }
}
