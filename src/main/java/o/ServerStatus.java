package o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerStatus {
    private long beId;
    public final String iconUrl;
    private long beCount;
    /**
     * Flag 34 is DOTALL plus CASE_INSENSITIVE, and flag 32 is DOTALL alone.
     */
    private static final Pattern proUrlPattern = Pattern.compile("<div[^>]*\"us\"[^>]*>(.*?)</div>", 34);
    private static final Pattern proMessageCountPattern = Pattern.compile("(\\d+).*<b>(.+?)</b>", 34);
    private static final Pattern beCountPattern = Pattern.compile("BEポイント.*?>(\\d+)<", 32);
    private static final Pattern mainPointCountPattern = Pattern.compile("メロンポイント.*?>(\\d+)<", 32);
    private long mainPointCount;

    private ServerStatus(long j, String str, long j2, long j3) {
        this.beId = j;
        this.iconUrl = str;
        this.beCount = j2;
        this.mainPointCount = j3;
    }

    /**
     * Returns null when no icon image matches, even if other values were found. Each number that
     * is not found becomes -1.
     */
    public static ServerStatus parse(String str) {
        StringBuilder v;
        String str2 = null;
        // The matched path is relative, so it gets the fixed host prefix. For example,
        // "/static/icon/a.gif" becomes the host followed by that path.
        Matcher matcher = Pattern.compile("<img src=\"(/static/(?:icon|avatar)/.*?)\"", 2).matcher(str);
        if (matcher.find()) {
            v = new StringBuilder("https://be.5ch.net");
            v.append(matcher.group(1));
            str2 = v.toString();
        }
        Matcher matcher2 = Pattern.compile("be-id.*?<span>(\\d+)</span>", 32).matcher(str);
        // DOTALL lets .*? cross lines, and only the first match after "be-id" is used. A digit run
        // too long for a long throws NumberFormatException.
        long longValue = matcher2.find() ? Long.valueOf(matcher2.group(1)).longValue() : -1L;
        Matcher matcher3 = Pattern.compile("be-id.*?>BEポイント<.*?>(\\d+)</div>", 32).matcher(str);
        long longValue2 = matcher3.find() ? Long.valueOf(matcher3.group(1)).longValue() : -1L;
        Matcher matcher4 = Pattern.compile("be-id.*?>メロンポイント<.*?be-in-cont.*?(\\d+)</div>", 32).matcher(str);
        long longValue3 = matcher4.find() ? Long.valueOf(matcher4.group(1)).longValue() : -1L;
        if (str2 != null) {
            return new ServerStatus(longValue, str2, longValue2, longValue3);
        }
        return null;
    }
}
