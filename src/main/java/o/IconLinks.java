package o;

import java.util.regex.Pattern;

/** Links to BE icons (the "sssp://img.5ch.net/ico/..." image a post may end with). */
public final class IconLinks {
    private static final Pattern ICON_URL = Pattern.compile("^https?://img\\.[25]ch\\.net/ico/[^/]+$");

    private IconLinks() {
    }

    public static boolean isIconUrl(String url) {
        return ICON_URL.matcher(url).find();
    }
}
