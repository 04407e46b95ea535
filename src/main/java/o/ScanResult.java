package o;

/**
 * What saving one BBS menu's boards did: how many boards were new and how many changed.
 */
public final class ScanResult {
    public final int addedCount;
    public final int updatedCount;

    public ScanResult(int addedCount, int updatedCount) {
        this.addedCount = addedCount;
        this.updatedCount = updatedCount;
    }
}
