package o;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The boards of the board list at one moment, keyed by board key in menu order. Other files read
 * the same map as ScaleRegistry/SourceHolder/BoardCache.scales (to be joined with ScaleRegistry
 * once its ScaleHolder/BoardGroupList compiles).
 */
public final class RemoteSource {
    public final LinkedHashMap<String, BoardRecord> scales = new LinkedHashMap<>();

    public RemoteSource(List<BoardRecord> records) {
        for (BoardRecord record : records) {
            scales.put(record.bid, record);
        }
    }
}
