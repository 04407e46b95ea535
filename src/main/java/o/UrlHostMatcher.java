package o;

public final class UrlHostMatcher {
    // Checks whether the host part of the URL ends with one of the listed domains.
    public static boolean isVideoHost(String str) {
        int schemeEnd = str.indexOf("//");
        if (schemeEnd == -1) {
            return false;
        }
        int pathStart = str.indexOf("/", schemeEnd + 2);
        if (pathStart == -1) {
            return false;
        }
        String host = str.substring(schemeEnd + 2, pathStart);
        return host.endsWith("youtube.com") || host.endsWith("youtu.be") || host.endsWith(".co.jp") || host.endsWith("tiktok.com");
    }
}
