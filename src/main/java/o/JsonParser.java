/*
 * Turns JSON from files, strings or streams into trees of JsonObject (HashMap) and JsonArray
 * (ArrayList) using one shared Jackson JsonFactory. parseValue reads the first token and requires
 * an object or array. parseObject and parseArray recurse into nested containers and store every
 * scalar as its text, so numbers, booleans and null arrive as strings such as "42", "true" and
 * "null". JsonObject's typed getters parse those strings back and fall back to a default. The
 * factory also hands out raw Jackson parsers for streaming callers.
 */
package o;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonToken;

/**
 * Builds nested maps and lists from JSON documents.
 */
public final class JsonParser {
    @SuppressWarnings("unused")
    public static final class JsonArray  extends ArrayList<Object> {

		private static final long serialVersionUID = -7623728861673331542L;
	};

	public static class JsonObject extends java.util.HashMap<String,Object> {
        /**
         * Returns the default when the key is absent, maps to null, or holds a non-String such as
         * a nested object; the ClassCastException is caught.
         */
        public final String getString(final String key, final String defaultValue) {
            try {
                final String ret = (String) this.get(key);
                if (ret != null) {
                    return ret;
                }
            } catch (ClassCastException ex) {
            }
            return defaultValue;
        }

        /**
         * For example, "42" gives 42. "4.5", "abc", "null" and a missing key give the default. A
         * nested object or array fails the String cast with a ClassCastException, which is not
         * caught here.
         */
        public final int getInt(String k, int defaultValue) {
            try {
                if (this.containsKey(k)) {
                    return Integer.parseInt((String) get(k));
                } else {
                    throw new MissingFieldException(k);
                }
            } catch (MissingFieldException | NumberFormatException e) {
                return defaultValue;
            }
        }

        /**
         * When the key is present, only "true" in any case gives true; any other text, such as
         * "1", gives false rather than the default. The default is used only when the key is
         * missing.
         */
        public final boolean getBoolean(final String key, final boolean defaultValue) {
            try {
                if (this.containsKey(key)) {
                    String v = (String) this.get(key);
                    return "true".equalsIgnoreCase(v);
                }
                throw new MissingFieldException(key);
            } catch (MissingFieldException e) {
                return defaultValue;
            }
        }

        /**
         * Behaves like getInt: unparseable or missing values give the default, while a non-String
         * value throws ClassCastException.
         */
        public final long getLong(String key, long defaultValue) {
            try {
                if (this.containsKey(key)) {
                    return Long.parseLong((String) this.get(key));
                } else {
                    throw new MissingFieldException(key);
                }
            } catch (MissingFieldException | NumberFormatException e) {
                return defaultValue;
            }
        }

        private static final long serialVersionUID = -5460277345209351330L;

    };

    public static final class MissingFieldException extends java.lang.Exception {
        private static final long serialVersionUID = 2518068376509625707L;

		public MissingFieldException(String key) {
            super("Key not found: " + key);
        }
    }

    /**
     * One factory is shared by every parser this class creates.
     */
    private static JsonFactory parser = new JsonFactory();

    public static JsonFactory getParser() {
        return parser;

    }

    /**
     * @param file
     *            to read
     * @return JSON array, an empty array if the file holds no JSON value
     * @throws IOException if the file cannot be read or parsed
     */
    public static JsonArray parseFileAsArray(File file) throws IOException {
        // An empty file gives an empty array. A top-level object fails the cast with
        // ClassCastException.
        try (com.fasterxml.jackson.core.JsonParser prsr = parser.createParser(file);) {
            JsonArray arr = (JsonArray) JsonParser.parseValue(prsr);
            if (arr == null) {
                arr = new JsonArray();
            }
            return arr;
        }
    }

    public static JsonObject parseFileAsObject(File file) throws IOException {
        try (com.fasterxml.jackson.core.JsonParser prsr = parser.createParser(file);) {
            JsonObject json = (JsonObject) JsonParser.parseValue(prsr);
            if (json == null) {
                json = new JsonObject();
            }
            return json;
        }
    }

    /**
     * An empty string gives an empty object. Only the first value is read; trailing text is not
     * checked.
     */
    public static JsonObject parseString(String jsonString) throws IOException {
        try (com.fasterxml.jackson.core.JsonParser prsr = parser.createParser(jsonString)) {
            JsonObject json = (JsonObject) JsonParser.parseValue(prsr);
            if (json == null) {
                json = new JsonObject();
            }
            return json;
        }
    }

    /**
     * Unlike the other entry points, this returns null when the stream holds no JSON value.
     */
    public static JsonObject parseStreamAsObject(InputStream is) throws IOException {
        try (com.fasterxml.jackson.core.JsonParser prsr = parser.createParser(is)) {
            return (JsonObject) parseValue(prsr);
        }
    }

    /** Returns null when there is no token to read. */
    public static Object parseValue(com.fasterxml.jackson.core.JsonParser prsr) throws IOException {
        JsonToken tok = prsr.nextToken();
        if (tok == null) {
            return null;
        }
        switch (tok) {
        case START_ARRAY:
            return parseArray(prsr);
        case START_OBJECT:
            return parseObject(prsr);
        default:
            // A top-level scalar such as 42 is rejected here.
            throw new JsonParseException(
                    "JSON must be OBJECT OR ARRAY",
                    prsr.getCurrentLocation());
        }
    }

    private static JsonArray parseArray(com.fasterxml.jackson.core.JsonParser parser)
            throws IOException {
        JsonArray array = new JsonArray();
        loop: while (true) {
            JsonToken token = parser.nextToken();
            switch (token) {
            case START_ARRAY:
                Object arr = parseArray(parser);
                array.add(arr);
                break;
            case START_OBJECT:
                Object obj = parseObject(parser);
                array.add(obj);
                break;
            case END_ARRAY:
                break loop;
            default:
                // Scalars are stored as whatever the reader's getText returns.
                array.add(parser.getText());
            }
        }
        return array;
    }

    private static JsonObject parseObject(com.fasterxml.jackson.core.JsonParser parser)
            throws IOException {
        JsonObject map = new JsonObject();
        // Each iteration starts on a FIELD_NAME token, and the following token is its value. A
        // repeated key keeps the last value because put overwrites.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            Object e = null;
            switch (parser.nextToken()) {
            case START_ARRAY:
                e = parseArray(parser);
                map.put(fieldName, e);
                break;
            case START_OBJECT:
                e = parseObject(parser);
                map.put(fieldName, e);
                break;
            default:
                map.put(fieldName, parser.getText());
            }
        }
        return map;
    }

    /**
     * The caller owns the returned parser and must close it.
     */
    public static com.fasterxml.jackson.core.JsonParser createReader(InputStream inputStream) throws IOException {
        return parser.createParser(inputStream);
    }

    public static com.fasterxml.jackson.core.JsonParser createStringReader(String json) throws IOException {
        return parser.createParser(json);
    }
}
