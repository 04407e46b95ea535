/*
 * Represents one entry of a navigation history: a numeric type, an argument Bundle, and backId and
 * forwardId values that point at other entries by id. toJson writes id, type, flags, both links
 * and the arguments, the arguments as a JSON string from bundleToJson. fromJson reads these fields
 * back, and parseArgs decodes the arguments, keeping only the keys in the key tables, each at a
 * fixed type. savedState, fragment, order and position are never written, so they are empty after
 * a round trip. isSameEntry uses each type's own rule to decide whether two entries show the same
 * content.
 */
package o;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.BBSUrlInfo.BoardID;
import jp.lorvavan.a2chMate.fragment.SearchFragment;

public final class NavEntry {

    /**
     * Seeded from the clock and incremented by each typed constructor call. Ids from a new process
     * therefore start above those of an earlier run, as long as that run created fewer entries
     * than the milliseconds that have passed since.
     */
    private static long nextId = System.currentTimeMillis();

    public long id;
    public int flags;

    public int type;
    public long backId;
    public long forwardId;
    public Bundle args;

    public Fragment.SavedState savedState;
    public Fragment fragment;
    public int order;
    public int position;

    /**
     * Used by fromJson, which fills the fields; id stays 0 and args stays null unless the JSON
     * supplies them.
     */
    public NavEntry() {

    }

    public NavEntry(int type, Bundle args) {
        this.id = nextId++;
        this.type = type;
        // A null args becomes an empty Bundle, so args of an entry built here is never null.
        this.args = args != null ? args : new Bundle();
    }


    /**
     * Key tables used by parseArgs; apart from bid and searchArgs, a key in none of these tables
     * is dropped when arguments are read back.
     */
    private static String[] stringKeys = {
            "relUrl",
            "_data",
            Intent.EXTRA_SUBJECT,
            Intent.EXTRA_TEXT,
            Intent.EXTRA_TEMPLATE,
            Intent.EXTRA_TITLE
    };

    private static String[] intKeys = {
            "actMode",
            "setRating"
    };

    private static String[] longKeys = {
            "bookmarkId",
    };

    private static String[] booleanKeys = {
            "isDialog",
            "disableAutoReload",
    };

    /**
     * A null Bundle gives "{}". Values of types not tested below are skipped, so {relUrl:"x",
     * actMode:2, other:1.5f} becomes {"relUrl":"x","actMode":2}. An IOException is swallowed, and
     * whatever was written so far is returned.
     */
    private static String bundleToJson(Bundle args) {
        if (args == null) {
            return "{}";
        }

        StringWriter w = new StringWriter();
        try (com.fasterxml.jackson.core.JsonGenerator g = JsonParser.getParser().createGenerator(w)) {
            g.writeStartObject();
            for (String key : args.keySet()) {
                Object v = args.get(key);
                if (v instanceof String) {
                    g.writeFieldName(key);
                    g.writeString((String) v);

                } else if (v instanceof Integer) {
                    g.writeFieldName(key);
                    g.writeNumber(((Integer) v).intValue());

                } else if (v instanceof Long) {
                    g.writeFieldName(key);
                    g.writeNumber(((Long) v).longValue());

                } else if (v instanceof Boolean) {
                    g.writeFieldName(key);
                    g.writeBoolean(((Boolean) v).booleanValue());

                } else if (v instanceof BoardID) {
                    // Written as its string form, which parseArgs passes back to the BoardID
                    // constructor under the bid key.
                    g.writeFieldName(key);
                    g.writeString(v.toString());
                } else if (v instanceof Writable) {
                    // The field name is already written, so a Writable must write exactly one JSON
                    // value.
                    g.writeFieldName(key);
                    ((Writable) v).writeTo(g);
                }
            }
            // Pushes buffered output into the StringWriter before it is read below.
            g.flush();
        } catch (IOException e) {
            // ignore
        }
        return w.toString();
    }

    /**
     * A null string yields an empty Bundle, and if parsing fails partway the keys already copied
     * are kept. Each value is cast to String before it is stored or parsed; a boolean is true only
     * for "true" in any letter case and false for anything else.
     */
    private static Bundle parseArgs(String s) {
        Bundle args = new Bundle();

        if (s == null) {
            return args;
        }

        try {
            Map<String, Object> map = JsonParser.parseString(s);

            for (String k : stringKeys) {
                if (map.containsKey(k)) {
                    if (!map.containsKey(k)) {
                        throw new JsonParser.MissingFieldException(k);
                    }
                    args.putString(k, (String) map.get(k));
                }
            }
            for (String k : intKeys) {
                if (map.containsKey(k)) {
                    if (!map.containsKey(k)) {
                        throw new JsonParser.MissingFieldException(k);
                    }
                    args.putInt(k, Integer.parseInt((String) map.get(k)));
                }
            }
            for (String k : longKeys) {
                if (map.containsKey(k)) {
                    if (!map.containsKey(k)) {
                        throw new JsonParser.MissingFieldException(k);
                    }
                    args.putLong(k, Long.parseLong((String) map.get(k)));
                }
            }
            for (String k : booleanKeys) {
                if (map.containsKey(k)) {
                    if (!map.containsKey(k)) {
                        throw new JsonParser.MissingFieldException(k);
                    }
                    args.putBoolean(k, "true".equalsIgnoreCase((String) map.get(k)));
                }
            }

            if (map.containsKey("bid")) {
                if (!map.containsKey("bid")) {
                    throw new JsonParser.MissingFieldException("bid");
                }
                String v = (String) map.get("bid");
                args.putParcelable("bid", new BoardID(v));
            }

            // A searchArgs value that is not a JsonObject reaches SearchFragment.Args as null.
            if (map.containsKey("searchArgs")) {
                Object obj = map.get("searchArgs");
                JsonParser.JsonObject jsonArgs = obj instanceof JsonParser.JsonObject ?
                        (JsonParser.JsonObject) obj : null;
                args.putParcelable("searchArgs", new SearchFragment.Args(jsonArgs));
            }

        } catch (JsonParser.MissingFieldException | IOException ignored) {
        }

        return args;
    }

    /**
     * Accepts a parser that is either before its first token or positioned on a value. A value
     * that is not an object is skipped, and null is returned.
     */
    public static NavEntry fromJson(com.fasterxml.jackson.core.JsonParser r) throws IOException {
        if (r.currentToken() == null) {
            r.nextToken();
        }
        if (r.currentToken() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            r.skipChildren();
            return null;
        }

        NavEntry e = new NavEntry();

        while (r.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            String name = r.getCurrentName();
            // Moves from the field name to its value; unknown names fall through the switch, and
            // the value is skipped below.
            r.nextToken();
            switch (name) {
                case "id":
                    e.id = r.getValueAsLong();
                    break;
                case "type":
                    e.type = r.getValueAsInt();
                    break;
                case "args":
                    e.args = parseArgs(r.getValueAsString());
                    break;
                case "flags":
                    e.flags = r.getValueAsInt();
                    break;
                case "backId":
                    e.backId = r.getValueAsLong();
                    break;
                case "forwardId":
                    e.forwardId = r.getValueAsLong();
                    break;
            }
            // Skips a nested array or object value, so the next nextToken lands on a field name or
            // the closing END_OBJECT; for a scalar value it does nothing.
            r.skipChildren();
        }

        return e;
    }

    public final void toJson(com.fasterxml.jackson.core.JsonGenerator g) throws com.fasterxml.jackson.core.JsonGenerationException, IOException {
        g.writeStartObject();

        g.writeFieldName("id");
        g.writeNumber(id);

        g.writeFieldName("type");
        g.writeNumber(type);

        // While a fragment is attached, its arguments replace args before writing, so the saved
        // JSON reflects the fragment's current Bundle.
        if (fragment != null) {
            args = fragment.getArguments();
        }

        g.writeFieldName("args");
        g.writeString(bundleToJson(args));

        g.writeFieldName("flags");
        g.writeNumber(flags);

        g.writeFieldName("backId");
        g.writeNumber(backId);

        g.writeFieldName("forwardId");
        g.writeNumber(forwardId);

        g.writeEndObject();
    }


    @Override
    public final String toString() {
        if (type == 0) {
            return "HOME";

        } else {
            if (fragment instanceof ListFragmentBase) {
                CharSequence title = ((ListFragmentBase) fragment).getTitle();
                if (title != null) {
                    if (fragment != null) {
                        args = fragment.getArguments();
                    }
                    // The title is stored back into the arguments, so toJson, and this method once
                    // the fragment is gone, can still return it.
                    args.putString(Intent.EXTRA_TITLE, title.toString());
                    return title.toString();
                }
            }
            if (fragment != null) {
                args = fragment.getArguments();
            }
            return args.getString(Intent.EXTRA_TITLE);
        }
    }

    /**
     * Entries of different types never match, and entries of type 0 or 3 always match each other.
     */
    public static boolean isSameEntry(NavEntry e1, NavEntry e2) {
        if (e1.type != e2.type) {
            return false;
        }

        switch (e1.type) {
            case 0: {
                return true;
            }
            case 1: {
                BoardID id1 = e1.args.getParcelable("bid");
                BoardID id2 = e2.args.getParcelable("bid");

                // An entry without a bid falls back to the board parsed from its _data string. One
                // entry holding a bid and another holding only a URL for the same board therefore
                // count as the same board.
                if (id1 == null) {
                    BBSUrlInfo b = BBSUrlInfo.parse(e1.args.getString("_data"));
                    if (b != null) {
                        id1 = b.getBoardId();
                    }
                }
                if (id2 == null) {
                    BBSUrlInfo b = BBSUrlInfo.parse(e2.args.getString("_data"));
                    if (b != null) {
                        id2 = b.getBoardId();
                    }
                }

                // Both board ids must be found and be equal, and the subjects must match;
                // TextUtils.equals counts two null subjects as equal.
                return id1 != null && id2 != null && id1.equals(id2) &&
                        TextUtils.equals(e1.args.getString(Intent.EXTRA_SUBJECT),
                                e2.args.getString(Intent.EXTRA_SUBJECT));
            }
            case 2:
            case 4:
                // For these types only the _data strings decide, with two nulls again counted as
                // equal.
                return TextUtils.equals(e1.args.getString("_data"), e2.args.getString("_data"));
            case 3:
                return true;
            default:
                return false;
        }
    }


    /**
     * Lets a Bundle value write its own JSON into the argument string built by bundleToJson.
     */
    public interface Writable {
        void writeTo(com.fasterxml.jackson.core.JsonGenerator g) throws IOException;
    }
}
