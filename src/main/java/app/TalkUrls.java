package app;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TalkUrls {
    /**
     * One Matcher is shared by all callers, so every use of it is synchronized on the class.
     */
    private static Matcher boardUrlMatcher = Pattern.compile("//classic\\.talk-platform\\.com/([a-zA-Z0-9]+)").matcher("");

    public static String toBoardUrl(String str) {
        synchronized (TalkUrls.class) {
            Matcher matcher = boardUrlMatcher;
            if (!matcher.reset(str).find()) {
                return str;
            }
            StringBuilder sb = new StringBuilder("https://talk.jp/boards/");
            sb.append(matcher.group(1));
            String sb2 = sb.toString();
            return sb2;
        }
    }

    public static String getSettingUrl(String str) {
        StringBuilder sb = new StringBuilder("https://classic.talk-platform.com/");
        sb.append(str);
        sb.append("/SETTING.TXT");
        return sb.toString();
    }

    public static String getSubjectUrl(String str) {
        StringBuilder sb = new StringBuilder("https://classic.talk-platform.com/");
        sb.append(str);
        sb.append("/subject.txt");
        return sb.toString();
    }

    public static String getHeadUrl(String str) {
        StringBuilder sb = new StringBuilder("https://classic.talk-platform.com/");
        sb.append(str);
        sb.append("/head.txt");
        return sb.toString();
    }

    /**
     * appendQueryParameter percent-encodes the board name.
     */
    public static String buildReportUrl(String str, long j, int i) {
        return Uri.parse("https://talk.jp/inapp/reportform").buildUpon().appendQueryParameter("board", str).appendQueryParameter("thread", String.valueOf(j)).appendQueryParameter("comment", String.valueOf(i)).build().toString();
    }

    public static String getUserUrl(String str) {
        StringBuilder sb = new StringBuilder("https://talk.jp/users/");
        sb.append(str);
        return sb.toString();
    }

    public static String getBbsMenuUrl() {
        return "https://classic.talk-platform.com/bbsmenu.json";
    }
}
