package o;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import app.BoardMenuLoader;
import app.BoardMenuParser;

/**
 * One built-in board site: its id and names, its home page and BBS-menu URL, which board URLs
 * belong to it (boardPattern, minus excludePattern), how its menu page is read (linkPattern,
 * layout), whether its menu is used unless the user turns it off, its link templates, its board
 * URL mapping and its menu actions. Its settings live in prefs under key(name).
 */
public class BoardSite {

    public interface UrlMapper {
        String map(String url);
    }

    /** A link template: a label, a space, then a URL with {$...} placeholders. */
    public static final class LinkTemplate {
        public final String key;
        public final String text;
        public final String label;
        public final String url;

        public LinkTemplate(String key, String text) {
            this.key = key;
            this.text = text;
            int space = text.indexOf(' ');
            this.label = space == -1 ? text : text.substring(0, space);
            this.url = space == -1 ? "" : text.substring(space + 1);
        }
    }

    public static final class LinkTemplateMap extends LinkedHashMap<String, LinkTemplate> {
    }

    /** An entry the site adds to the board's menu. */
    public static class MenuAction {
        public final String title;

        public MenuAction(String title) {
            this.title = title;
        }

        public void onSelected(FragmentManager fm) {
        }
    }

    public final SharedPreferences prefs;
    public final String id;
    public final String name;
    public final String shortName;
    public final String homeUrl;
    public final String url;
    public final Pattern boardPattern;
    public final Pattern excludePattern;
    public final String linkPattern;
    public final String layout;
    public final boolean defaultEnabled;
    public final LinkTemplateMap templates;
    public final UrlMapper urlMapper;
    public final MenuAction[] actions;

    public BoardSite(SharedPreferences prefs, String id, String name, String shortName, String homeUrl, String url,
                     String boardPattern, String excludePattern, String linkPattern, String layout,
                     boolean defaultEnabled, LinkTemplateMap templates, UrlMapper urlMapper, MenuAction[] actions) {
        this.prefs = prefs;
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.homeUrl = homeUrl;
        this.url = url;
        this.boardPattern = boardPattern != null ? Pattern.compile(boardPattern) : null;
        this.excludePattern = excludePattern != null ? Pattern.compile(excludePattern) : null;
        this.linkPattern = linkPattern;
        this.layout = layout;
        this.defaultEnabled = defaultEnabled;
        this.templates = templates;
        this.urlMapper = urlMapper;
        this.actions = actions != null ? actions : new MenuAction[0];
    }

    /** The preference key of one of this site's settings, e.g. key("enable"). */
    public String key(String name) {
        return "bbsmenu_" + id + "_" + name;
    }

    public boolean matches(String url) {
        return boardPattern != null && boardPattern.matcher(url).find();
    }

    public boolean excludes(String url) {
        return excludePattern != null && excludePattern.matcher(url).find();
    }

    /** The reader for this site's menu: JSON for a ".json" menu URL, HTML otherwise. */
    public BoardMenuLoader createFetcher() {
        if (url != null && url.endsWith(".json")) {
            return new BoardMenuParser(this);
        }
        Pattern line = linkPattern != null
                ? Pattern.compile(linkPattern, Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                : HtmlMenuFetcher.LINE_PATTERN;
        return new HtmlMenuFetcher(this, line, null, null, layout != null && layout.contains("flat"));
    }

    /** Whether the user left this link template on (BoardVisibilityListener saves it); on by default. */
    public boolean isCategoryEnabled(String key) {
        return prefs.getBoolean(key("menu" + key + "_enable"), true);
    }
}
