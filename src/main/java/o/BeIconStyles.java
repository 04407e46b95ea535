package o;

import java.util.HashMap;

import core.TextUtil;

/**
 * The link styles of the BE rank mark after a post's date, by the rank's first character. The
 * ranks' styles are not in the tree, so the table starts empty and ranks show unstyled.
 */
public final class BeIconStyles {
    public static BeIconStyles instance;
    public final HashMap<Character, TextUtil.LinkClickSpan.LinkStyle> styles = new HashMap<>();
}
