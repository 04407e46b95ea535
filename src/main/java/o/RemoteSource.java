package o;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The boards of the board list at one moment, keyed by board key in menu order.
 */
public final class RemoteSource {
    public final LinkedHashMap<String, BoardRecord> boards = new LinkedHashMap<>();

    public RemoteSource(List<BoardRecord> records) {
        for (BoardRecord record : records) {
            boards.put(record.bid, record);
        }
    }
}
