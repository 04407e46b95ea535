/*
 * Parses an account status page's HTML into an icon URL, a BE id, a BE point count and a second
 * point count. Each value comes from its own regex. A number missing from the page becomes -1, and
 * the whole result is null when no icon image is found.
 */
package o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerStatus {
    private long beId;
    public final String iconUrl;
    private long beCount;
    /**
     * Flag 34 is DOTALL plus CASE_INSENSITIVE.
     */
    private static final Pattern proUrlPattern = Pattern.compile("<div[^>]*\"us\"[^>]*>(.*?)</div>", 34);
    private static final Pattern proMessageCountPattern = Pattern.compile("(\\d+).*<b>(.+?)</b>", 34);
    private static final Pattern beCountPattern = Pattern.compile("BEポイント.*?>(\\d+)<", 32);
    private static final Pattern mainPointCountPattern = Pattern.compile("メロンポイント.*?>(\\d+)<", 32);
    private long mainPointCount;

    private ServerStatus(long beId, String iconUrl, long beCount, long mainPointCount) {
        this.beId = beId;
        this.iconUrl = iconUrl;
        this.beCount = beCount;
        this.mainPointCount = mainPointCount;
    }

    public static ServerStatus parse(String html) {
        StringBuilder v;
        String iconUrl = null;
        // Flag 2 is CASE_INSENSITIVE; the captured path under /static/icon or /static/avatar is
        // appended to the fixed host prefix to form the full icon URL.
        Matcher matcher = Pattern.compile("<img src=\"(/static/(?:icon|avatar)/.*?)\"", 2).matcher(html);
        if (matcher.find()) {
            v = new StringBuilder("https://be.5ch.net");
            v.append(matcher.group(1));
            iconUrl = v.toString();
        }
        // Flag 32 is DOTALL, so .*? can span line breaks between the be-id marker and the value.
        Matcher idMatcher = Pattern.compile("be-id.*?<span>(\\d+)</span>", 32).matcher(html);
        // Digits beyond the long range make Long.valueOf throw NumberFormatException.
        long beId = idMatcher.find() ? Long.valueOf(idMatcher.group(1)).longValue() : -1L;
        Matcher beCountMatcher = Pattern.compile("be-id.*?>BEポイント<.*?>(\\d+)</div>", 32).matcher(html);
        long beCount = beCountMatcher.find() ? Long.valueOf(beCountMatcher.group(1)).longValue() : -1L;
        Matcher mainPointMatcher = Pattern.compile("be-id.*?>メロンポイント<.*?be-in-cont.*?(\\d+)</div>", 32).matcher(html);
        long mainPointCount = mainPointMatcher.find() ? Long.valueOf(mainPointMatcher.group(1)).longValue() : -1L;
        // Only the icon decides success: a page with an icon but none of the numbers still yields
        // a status whose three numbers are -1.
        if (iconUrl != null) {
            return new ServerStatus(beId, iconUrl, beCount, mainPointCount);
        }
        return null;
    }
}
