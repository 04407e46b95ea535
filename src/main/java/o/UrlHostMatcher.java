package o;

public final class UrlHostMatcher {
    // Checks whether the host part of the URL ends with one of the listed domains.
    public static boolean isVideoHost(String url) {
        int schemeEnd = url.indexOf("//");
        if (schemeEnd == -1) {
            return false;
        }
        int pathStart = url.indexOf("/", schemeEnd + 2);
        if (pathStart == -1) {
            return false;
        }
        String host = url.substring(schemeEnd + 2, pathStart);
        return host.endsWith("youtube.com") || host.endsWith("youtu.be") || host.endsWith("gyao.yahoo.co.jp") || host.endsWith("tiktok.com");
    }
}
