/*
 * Keeps two search histories, newest first and capped at 20 entries. The outer singleton loads
 * SearchQuery objects from a JSON file on the first getItems call and caches the list. addEntry
 * moves an entry to the front, trims the list and rewrites the whole file through a temporary
 * copy. The nested Store keeps plain words as newline-joined text in one preference instead of a
 * file.
 */
package o;

import android.content.Context;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.File;
import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;

public final class SearchHistory {
    private final int limit;
    public final File file;
    private ArrayList<SearchQuery> items;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static SearchHistory getInstance(Context context) {
        synchronized (SearchHistory.class) {
            if (instance == null) {
                instance = new SearchHistory(context);
            }
            return instance;
        }
    }

    /**
     * The app must be initialized before its common holder supplies the history file.
     */
    private SearchHistory(Context context) {
        MateApplication.from(context);
        file = MateApplication.getCommonHolder().searchHistoryFile;
        limit = 20;
    }

    public final ArrayList<SearchQuery> getItems() {
        // The list is read from disk only once; later calls return the same cached list, which
        // addEntry changes in place.
        synchronized (this) {
            if (items == null) {
                items = new ArrayList<>();
                if (file.exists()) {
                    File file = this.file;
                    AbstractCollection abstractCollection = items;
                    try {
                        // Expects {"items":[...]}; non-object elements and entries whose query is
                        // null or blank are skipped, and an IOException keeps whatever was added
                        // before it.
                        JsonParser.JsonArray items = (JsonParser.JsonArray) JsonParser.parseFileAsObject(file).get("items");
                        if (items != null) {
                            Iterator<Object> iterator = items.iterator();
                            while (iterator.hasNext()) {
                                Object item = iterator.next();
                                if (item instanceof JsonParser.JsonObject) {
                                    SearchQuery searchQuery = new SearchQuery((JsonParser.JsonObject) item);
                                    if (searchQuery.query != null && !isBlank(searchQuery.query)) {
                                        abstractCollection.add(searchQuery);
                                    }
                                }
                            }
                        }
                    } catch (IOException ignored) {
                        // an unreadable history file leaves whatever was read so far
                    }
                    // Keeps the first limit entries, dropping from the end; for example 25 stored
                    // entries leave 20. This trim only runs when the file existed.
                    ArrayList<SearchQuery> collection = items;
                    int drop = limit;
                    while (collection.size() > drop) {
                        collection.remove(collection.size() - 1);
                    }
                }
            }
            return items;
        }
    }

    /**
     * True for null or for a run made only of ASCII and ideographic spaces; the empty string does
     * not match the + pattern, so it is not blank.
     */
    public static boolean isBlank(String text) {
        return text == null || Pattern.matches("[ \u3000]+", text);
    }

    public static void writeToFile(File file, ArrayList<SearchQuery> items) {
        file.getParentFile().mkdirs();
        // Writing goes to a .tmp sibling that replaces the target only after the generator closes,
        // so a write that fails midway leaves the old file untouched.
        File tmpFile = new File(file.getPath() + ".tmp");
        try {
            JsonGenerator writer = JsonParser.getParser().createGenerator(tmpFile, JsonEncoding.UTF8);
            try {
                writer.writeStartObject();
                writer.writeFieldName("items");
                writer.writeStartArray();

                for (int i = 0; i < items.size(); i++) {
                    SearchQuery item = items.get(i);
                    writer.writeStartObject();
                    String query = item.query;
                    writer.writeFieldName("query");
                    writer.writeString(query);
                    int mode = item.mode;
                    writer.writeFieldName("mode");
                    writer.writeNumber(mode);
                    writer.writeEndObject();
                }

                writer.writeEndArray();
                writer.writeEndObject();
            } catch (Throwable t) {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Throwable t2) {
                        t.addSuppressed(t2);
                    }
                }
                throw t;
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException e) {
            tmpFile.delete();
            return;
        }
        tmpFile.renameTo(file);
    }

    public final void addEntry(SearchQuery searchQuery) {
        ArrayList<SearchQuery> items = getItems();
        // Removing an equal entry first keeps each query once and moves a repeat to the front
        // instead of duplicating it.
        items.remove(searchQuery);
        items.add(0, searchQuery);
        int limit = this.limit;
        while (items.size() > limit) {
            items.remove(items.size() - 1);
        }
        // The whole list is rewritten on every add.
        writeToFile(file, items);
    }

    private static SearchHistory instance;

    /**
     * The plain-text search words of the search bars, newest first, kept one a line in
     * Prefs.SEARCH_HISTORY.
     */
    public static final class Store {
        private static final int LIMIT = 20;
        private static final Store instance = new Store();

        public static Store get(Context context) {
            init(context);
            return instance;
        }

        public static void init(Context context) {
            Prefs.initPrefs(context);
        }

        /**
         * Splitting on newlines and dropping empty pieces turns stored "a\nb\n" into [a, b], and
         * an empty preference into an empty list.
         */
        public static ArrayList<String> getAll() {
            ArrayList<String> list = new ArrayList<>();
            for (String entry : Prefs.getStringPref(Prefs.SEARCH_HISTORY).split("\n")) {
                if (entry.length() > 0) {
                    list.add(entry);
                }
            }
            return list;
        }

        public static void add(String word) {
            // Words holding a newline are rejected because they would split into several entries
            // when read back.
            if (word == null || isBlank(word) || word.indexOf('\n') >= 0) {
                return;
            }
            ArrayList<String> list = getAll();
            list.remove(word);
            list.add(0, word);
            StringBuilder builder = new StringBuilder();
            // Each word is written with a trailing newline and only the first LIMIT survive;
            // adding b to [a, b] stores "b\na\n".
            for (int i = 0; i < list.size() && i < LIMIT; i++) {
                builder.append(list.get(i));
                builder.append('\n');
            }
            Prefs.putString(Prefs.SEARCH_HISTORY, builder.toString());
        }
    }
}
