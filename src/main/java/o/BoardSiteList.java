/*
 * Holds board sites in one list that a subclass fills through add, usually with sites built by
 * createRule. findById and iteration read that list as it stands. Nothing is removed or reordered
 * here, so add order is the order every caller sees.
 */
package o;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The board sites in the order they were added (BoardSiteRegistry adds the built-in ones).
 */
public abstract class BoardSiteList implements Iterable<BoardSite> {
    private final ArrayList<BoardSite> sites = new ArrayList<>();

    /**
     * Passes every argument to BoardSite's constructor unchanged; menuUrl becomes the site's url,
     * whose ".json" ending later picks the menu reader.
     */
    protected static BoardSite createRule(SharedPreferences prefs, String id, String name, String shortName,
                                          String homeUrl, String menuUrl, String boardPattern, String excludePattern,
                                          String linkPattern, String layout, boolean defaultEnabled,
                                          BoardSite.LinkTemplateMap templates, BoardSite.UrlMapper urlMapper,
                                          BoardSite.MenuAction[] actions) {
        return new BoardSite(prefs, id, name, shortName, homeUrl, menuUrl, boardPattern, excludePattern,
                linkPattern, layout, defaultEnabled, templates, urlMapper, actions);
    }

    protected final void add(BoardSite site) {
        sites.add(site);
    }

    /**
     * Linear scan: with duplicate ids the first added site wins. TextUtils.equals lets a null id
     * match a site whose id is null. Gives null when nothing matches.
     */
    public BoardSite findById(String id) {
        for (BoardSite site : sites) {
            if (TextUtils.equals(site.id, id)) {
                return site;
            }
        }
        return null;
    }

    @Override
    public Iterator<BoardSite> iterator() {
        // This is the backing list's own iterator, so a list changed during iteration throws
        // ConcurrentModificationException.
        return sites.iterator();
    }
}
