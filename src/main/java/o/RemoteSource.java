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

    /**
     * The board list's groups: one per board site whose menu brought in boards, in the sites'
     * order, each holding those boards in menu order, then the boards of no site.
     */
    public java.util.List<BoardGroup> loadBoardGroups(android.content.Context context) {
        java.util.ArrayList<BoardGroup> groups = new java.util.ArrayList<>();
        for (BoardSite site : MateApplication.getBoardMenuRegistry()) {
            BoardGroup group = new BoardGroup(site.id, site.name, site.name);
            for (BoardRecord record : scales.values()) {
                if (site.matches(jp.lorvavan.a2chMate.client.BBSUrlInfo.BoardID.fromKey(record.server, record.bid).url)) {
                    group.entries.add(record);
                }
            }
            if (!group.entries.isEmpty()) {
                groups.add(group);
            }
        }
        // Boards no site's menu lists (opened by URL) make a trailing "その他" group.
        BoardGroup other = new BoardGroup("<otherGroup>", "その他", "その他");
        for (BoardRecord record : scales.values()) {
            if (MateApplication.getBoardMenuRegistry().findMatching(record) == null) {
                other.entries.add(record);
            }
        }
        if (!other.entries.isEmpty()) {
            groups.add(other);
        }
        return groups;
    }
}
