/*
 * Tells whether a string contains, anywhere, an http or https subback URL of the matched host
 * followed by at least one letter or digit. A null string gives false.
 */
package o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlChecker {
    public static boolean isSubbackUrl(String paramString) {
        String board = null;
        if (paramString != null) {
            Matcher matcher = Pattern.compile("https?://itest.[25]ch.net/subback/([a-zA-Z0-9]+)")
                    .matcher(paramString);
            if (matcher.find()) {
                board = matcher.group(1);
            }
        }
        return board != null;
    }
}
