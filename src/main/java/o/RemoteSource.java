package o;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The boards of the board list at one moment, keyed by board key in menu order. Other files read
 * it as scales, the name ScaleRegistry's map has too (to be joined with ScaleRegistry
 * once its ScaleHolder/BoardGroupList compiles).
 */
public final class RemoteSource {
    public final LinkedHashMap<String, BoardRecord> scales = new LinkedHashMap<>();

    public RemoteSource(List<BoardRecord> records) {
        for (BoardRecord record : records) {
            scales.put(record.bid, record);
        }
    }

    /**
     * The boards of this list that belong to the site: their board URL (as BBSUrlInfo.BoardID.fromKey
     * builds it from server and key) matches the site's board pattern and not its exclude pattern.
     */
    public final java.util.ArrayList<BoardRecord> filterScales(BoardSite site) {
        java.util.ArrayList<BoardRecord> list = new java.util.ArrayList<>();
        for (BoardRecord record : scales.values()) {
            String expanded = TextUtils2.fromBoardKey(record.bid);
            int slash = expanded.indexOf('/');
            String board = slash == -1 ? record.bid : expanded.substring(slash + 1);
            String url = "http://" + record.server + "/" + board + "/";
            if (site.matches(url) && !site.excludes(url)) {
                list.add(record);
            }
        }
        return list;
    }
}
