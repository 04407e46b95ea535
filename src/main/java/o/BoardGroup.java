package o;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One group of the board list: the boards one board site's BBS menu brought in (id is the site's
 * id), or one category of them (category is then its name). path is the name shown in search
 * results, e.g. "site > category".
 */
public final class BoardGroup {
    public final String id;
    public final String name;
    public final String path;
    public String category;
    public final BoardSite source;
    public final ArrayList<BoardRecord> entries = new ArrayList<>();

    public BoardGroup(String id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.source = MateApplication.getBoardMenuRegistry().findById(id);
    }

    /**
     * The category groups of a site group, in the order their first board comes; a board listed
     * under several categories is in each of them. A category group has none.
     */
    public List<BoardGroup> getChildren() {
        LinkedHashMap<String, BoardGroup> children = new LinkedHashMap<>();
        if (category == null) {
            for (BoardRecord record : entries) {
                for (String name : record.categories) {
                    BoardGroup child = children.get(name);
                    if (child == null) {
                        child = new BoardGroup(id, name, this.path + " > " + name);
                        child.category = name;
                        children.put(name, child);
                    }
                    child.entries.add(record);
                }
            }
        }
        return new ArrayList<>(children.values());
    }

    /**
     * The board list's groups from the stored boards: one per board site whose menu brought in
     * boards, in the sites' order, each holding those boards in menu order, then a "その他" group
     * of the boards no site lists (opened by URL).
     */
    public static List<BoardGroup> load(RemoteSource source) {
        ArrayList<BoardGroup> groups = new ArrayList<>();
        for (BoardSite site : MateApplication.getBoardMenuRegistry()) {
            BoardGroup group = new BoardGroup(site.id, site.name, site.name);
            for (BoardRecord record : source.scales.values()) {
                if (site.matches(urlOf(record))) {
                    group.entries.add(record);
                }
            }
            if (!group.entries.isEmpty()) {
                groups.add(group);
            }
        }
        BoardGroup other = new BoardGroup("<otherGroup>", "その他", "その他");
        for (BoardRecord record : source.scales.values()) {
            if (siteOf(record) == null) {
                other.entries.add(record);
            }
        }
        if (!other.entries.isEmpty()) {
            groups.add(other);
        }
        return groups;
    }

    /** The board site whose board pattern matches the board's URL (whose menu lists it), or null. */
    public static BoardSite siteOf(BoardRecord record) {
        String url = urlOf(record);
        for (BoardSite site : MateApplication.getBoardMenuRegistry()) {
            if (site.matches(url)) {
                return site;
            }
        }
        return null;
    }

    private static String urlOf(BoardRecord record) {
        return jp.lorvavan.a2chMate.client.BBSUrlInfo.BoardID.fromKey(record.server, record.bid).url;
    }
}
