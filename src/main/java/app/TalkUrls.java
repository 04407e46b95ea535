/*
 * Builds the web addresses used for boards, threads and users on the classic board host and on the
 * main web host. Most methods append their argument to a fixed prefix as given, with no encoding.
 * Only `toBoardUrl` parses its input, and only `buildReportUrl` encodes its values.
 */
package app;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TalkUrls {
    /**
     * One `Matcher` is shared by every call, so `toBoardUrl` locks on the class while using it.
     * The pattern has no scheme, so it matches both http and https addresses.
     */
    private static Matcher boardUrlMatcher = Pattern.compile("//classic\\.talk-platform\\.com/([a-zA-Z0-9]+)").matcher("");

    public static String toBoardUrl(String url) {
        synchronized (TalkUrls.class) {
            Matcher matcher = boardUrlMatcher;
            // An address without a classic-host board segment comes back unchanged. Otherwise only
            // the alphanumeric board name is kept: a path starting "/news4vip/123" gives the
            // boards address ending in "news4vip", and the rest of the path is dropped.
            if (!matcher.reset(url).find()) {
                return url;
            }
            StringBuilder sb = new StringBuilder("https://talk.jp/boards/");
            sb.append(matcher.group(1));
            return sb.toString();
        }
    }

    public static String getSettingUrl(String board) {
        StringBuilder sb = new StringBuilder("https://classic.talk-platform.com/");
        sb.append(board);
        sb.append("/SETTING.TXT");
        return sb.toString();
    }

    public static String getSubjectUrl(String board) {
        StringBuilder sb = new StringBuilder("https://classic.talk-platform.com/");
        sb.append(board);
        sb.append("/subject.txt");
        return sb.toString();
    }

    public static String getHeadUrl(String board) {
        StringBuilder sb = new StringBuilder("https://classic.talk-platform.com/");
        sb.append(board);
        sb.append("/head.txt");
        return sb.toString();
    }

    public static String buildReportUrl(String board, long thread, int comment) {
        // `Uri.Builder` encodes each query value, unlike the string-built addresses around it.
        return Uri.parse("https://talk.jp/inapp/reportform").buildUpon().appendQueryParameter("board", board).appendQueryParameter("thread", String.valueOf(thread)).appendQueryParameter("comment", String.valueOf(comment)).build().toString();
    }

    public static String getUserUrl(String userId) {
        StringBuilder sb = new StringBuilder("https://talk.jp/users/");
        sb.append(userId);
        return sb.toString();
    }

    public static String getBbsMenuUrl() {
        return "https://classic.talk-platform.com/bbsmenu.json";
    }
}
