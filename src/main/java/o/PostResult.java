package o;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * The answer of a board's bbs.cgi to a post: success when the server says it wrote the post,
 * else the server's message (the error text of its page). location is the page the server's
 * answer moves to (its Refresh URL), resolved against the post URL; resNumber is the new post's
 * number when the server tells it.
 */
public final class PostResult {

    public final boolean success;

    public final String message;

    public final String location;

    public Integer resNumber;

    public PostResult(boolean success, String message, String location) {
        this.success = success;
        this.message = message;
        this.location = location;
    }

    /**
     * The thread the answer points at (a new thread's read.cgi URL), or null when the answer names
     * none. base is the board posted to; the thread keeps its host.
     */
    public BBSUrlInfo resolveUrl(BBSUrlInfo base) {
        if (location == null) {
            return null;
        }
        BBSUrlInfo info = BBSUrlInfo.parse(location);
        if (info == null || info.threadId == null) {
            return null;
        }
        return info;
    }
}
