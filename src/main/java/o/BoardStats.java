package o;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Today's post counts of the boards, as the stat JSON gives them: one object per board name with
 * "total" (posts today) and "ppm" (posts a minute, 0 when absent), e.g.
 * {"news": {"total": 1234, "ppm": 5}}.
 */
public class BoardStats {
    public final Map<String, Entry> entries = new HashMap<>();

    public static final class Entry {
        public final int total;
        public final int ppm;

        Entry(int total, int ppm) {
            this.total = total;
            this.ppm = ppm;
        }
    }

    /** Parses the stat JSON; a malformed answer fails like a failed fetch. */
    public static BoardStats load(String json) throws IOException {
        BoardStats stats = new BoardStats();
        try {
            JSONObject root = new JSONObject(json);
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String board = it.next();
                JSONObject stat = root.getJSONObject(board);
                stats.entries.put(board, new Entry(stat.getInt("total"), stat.optInt("ppm")));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return stats;
    }
}
