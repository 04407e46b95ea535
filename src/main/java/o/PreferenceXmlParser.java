/*
 * Builds a searchable index of the settings pages and matches a regular expression against it. The
 * constructor parses each page's preference XML into a Root whose entries hold a key, a title and
 * a summary. Each entry's parent points at its enclosing PreferenceCategory. collectMatches walks
 * a Root's entries and adds one Match for each entry whose title, summary or key contains the
 * pattern. Categories are kept only as parents and are not added to any entries list.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlPullParserException;

public final class PreferenceXmlParser {
    private Context context;
    /**
     * Matched exactly against the tag name, so a fully qualified tag name does not count as a
     * category.
     */
    private String categoryTag = "PreferenceCategory";
    /**
     * Holds one Root per page that parsed; a page whose XML throws is left out.
     */
    public List<Root> roots = new ArrayList();

    /**
     * A parsed preference or category. text is the title, hint is the summary, and parent is the
     * enclosing category, or null at top level.
     */
    public static final class Entry {
        public List<Entry> children = new ArrayList();
        public String hint;
        public String key;
        public Root owner;
        public Entry parent;
        public String text;

        public Entry(Root xmlRoot, Entry xmlEntry) {
            this.owner = xmlRoot;
            this.parent = xmlEntry;
        }
    }

    /**
     * One search hit: the entry that matched and the page Root it came from.
     */
    public static final class Match {
        public final Entry node;
        private Matcher matcher;
        public final Root root;

        public Match(Matcher m, Root root, Entry entry) {
            this.matcher = m;
            this.root = root;
            this.node = entry;
        }
    }

    /**
     * All indexed entries of one page, stored flat in document order, plus the page descriptor
     * they came from.
     */
    public static final class Root {
        public List<Entry> entries = new ArrayList();
        SettingsSearchFragment.Page source;
    }

    public PreferenceXmlParser(Context context) {
        this.context = context;
        this.roots.clear();
        Resources resources = this.context.getResources();
        for (SettingsSearchFragment.Page page : SettingsSearchFragment.pages) {
            // try-with-resources closes each parser. Any exception drops that page and moves on to
            // the next.
            try (XmlResourceParser xml = resources.getXml(page.xmlResId)) {
                this.roots.add(parseMenuResource(resources, xml, page));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads parser events until the end of the document. categories is a stack of open
     * PreferenceCategory entries, and parent is the top of that stack, or null outside any
     * category.
     */
    private Root parseMenuResource(Resources resources, XmlResourceParser parser, SettingsSearchFragment.Page page) throws IOException, XmlPullParserException {
        Root root = new Root();
        root.source = page;
        AttributeSet attrs = Xml.asAttributeSet(parser);
        List<Entry> entries = root.entries;
        ArrayList categories = new ArrayList<>();
        while (true) {
            // Reset to null each time the outermost category closes, so later preferences are top
            // level.
            Entry parent = null;
            while (true) {
                // 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
                int next = parser.next();
                if (next == 1) {
                    return root;
                }
                String name = parser.getName();
                if (next != 2) {
                    if (next == 3 && categoryTag.equals(name)) {
                        entries = root.entries;
                        // Closing a category pops it, and the next enclosing category becomes the
                        // parent. When none is left, the outer loop restarts with parent null.
                        if (categories.size() > 0) {
                            categories.remove(categories.size() - 1);
                            if (categories.size() > 0) {
                                parent = (Entry) categories.get(categories.size() - 1);
                                continue;
                            }
                            break;
                        }
                    }
                    continue;
                }
                // Attributes are read through the Preference styleable, preferring the library
                // attributes and falling back to the android: ones.
                int attributeCount = parser.getAttributeCount();
                String key = null;
                String title = null;
                String summary = null;
                // A tag with no attributes skips this loop and leaves key, title and summary null.
                for (int i = 0; i < attributeCount; i++) {
                    TypedArray array = resources.obtainAttributes(attrs, androidx.preference.R.styleable.Preference);
                    try {
                        title = array.getString(androidx.preference.R.styleable.Preference_title);
                        if (title == null) {
                            title = array.getString(androidx.preference.R.styleable.Preference_android_title);
                        }
                        key = array.getString(androidx.preference.R.styleable.Preference_key);
                        if (key == null) {
                            key = array.getString(androidx.preference.R.styleable.Preference_android_key);
                        }
                        summary = array.getString(androidx.preference.R.styleable.Preference_summary);
                        if (summary == null) {
                            summary = array.getString(androidx.preference.R.styleable.Preference_android_summary);
                        }
                    } finally {
                        // The TypedArray is recycled even when a read throws.
                        array.recycle();
                    }
                }
                // A category becomes the new parent and is pushed onto the stack, but it is not
                // added to entries.
                if (categoryTag.equals(name)) {
                    parent = new Entry(root, parent);
                    parent.text = title;
                    categories.add(parent);
                    continue;
                }
                // Only keyed preferences with a title or a summary are indexed. For example, a key
                // with a summary but no title is kept, while a key alone is not.
                if (key != null && (title != null || summary != null)) {
                    if (title != null) {
                        // Removes whatever apiPattern matches in the title before indexing.
                        title = SettingsFragment.apiPattern.matcher(title).replaceAll("");
                    }
                    Entry entry = new Entry(root, parent);
                    entry.key = key;
                    entry.text = title;
                    entry.hint = summary;
                    entries.add(entry);
                }
            }
        }
    }

    /**
     * Adds to res one Match for each entry whose text, else hint, else key contains a match, so an
     * entry is added at most once even if several fields match. For example, "font" found in both
     * the title and the key gives one hit. m is reset before each test and is shared by every
     * Match. Each entry's children are then searched recursively.
     */
    public void collectMatches(ArrayList<Match> res, Matcher m, Root xmlRoot, List<Entry> items) {
        for (Entry xmlEntry : items) {
            if (xmlEntry.text != null && m.reset(xmlEntry.text).find()) {
                res.add(new Match(m, xmlRoot, xmlEntry));
            } else if (xmlEntry.hint != null && m.reset(xmlEntry.hint).find()) {
                res.add(new Match(m, xmlRoot, xmlEntry));
            } else if (xmlEntry.key != null && m.reset(xmlEntry.key).find()) {
                res.add(new Match(m, xmlRoot, xmlEntry));
            }
            collectMatches(res, m, xmlRoot, xmlEntry.children);
        }
    }
}
