package o;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a Cookie header value ("a=1; b=2") into its name/value pairs, in header order.
 */
public final class CookieParser {
    private CookieParser() {
    }

    public static Map<String, String> parse(String cookie) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String part : cookie.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return map;
    }
}
