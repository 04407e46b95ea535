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
}
