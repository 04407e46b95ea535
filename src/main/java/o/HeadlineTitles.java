package o;

import java.util.HashMap;

/**
 * The board id a headline entry's title stands for (ThreadListFragment opens a headline entry on
 * the board it came from). How the titles map to boards is not in the tree: boards holds what is
 * known (title -> board id); nothing fills it yet, so an entry opens at its headline URL.
 */
public final class HeadlineTitles {
    public static final HashMap<String, String> boards = new HashMap<>();

    public static String boardIdOf(String title) {
        return title != null ? boards.get(title) : null;
    }
}
