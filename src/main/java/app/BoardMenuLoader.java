package app;

import java.io.IOException;

import o.BoardSite;

/**
 * Reads one BBS menu (the page at a menu URL) and reports what it lists: each category through
 * Listener.onError, then each board of it through Listener.onResult as URL and name. With a site,
 * only the boards that site's board pattern matches, and its exclude pattern does not, are
 * reported.
 */
public abstract class BoardMenuLoader {

    public interface Listener {
        void onResult(String url, String boardName);

        void onError(String category);
    }

    public static class FormatException extends Exception {
        public FormatException(String message) {
            super(message);
        }
    }

    protected final BoardSite site;
    protected Listener resultListener;

    protected BoardMenuLoader(BoardSite site) {
        this.site = site;
    }

    /**
     * menuUrl is where content came from; content is the menu page's text.
     */
    public void send(String menuUrl, String content, Listener listener) throws IOException, FormatException {
        this.resultListener = listener;
    }

    protected void deliver(String url, String boardName) {
        if (site != null && (!site.matches(url) || site.excludes(url))) {
            return;
        }
        if (resultListener != null) {
            resultListener.onResult(url, boardName);
        }
    }
}
