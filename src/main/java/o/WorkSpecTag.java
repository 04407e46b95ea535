package o;

public final class WorkSpecTag {
    final String workSpecId;
    final String tag;
    
    /**
     * Pairs one tag with one work spec id; both are final.
     */
    public WorkSpecTag(String workSpecId, String tag) {
        go.c((Object)workSpecId, "");
        go.c((Object)tag, "");
        this.workSpecId = workSpecId;
        this.tag = tag;
    }
}
