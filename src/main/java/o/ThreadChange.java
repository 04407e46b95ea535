package o;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * A change to one row of the bookmarks table, posted on AppEvents.THREAD_CHANGED. Only the
 * fields the writer knows are set; the others stay null.
 */
public final class ThreadChange {
    /** The row's _id. */
    public final long id;
    public BBSUrlInfo info;
    public String title;
    public Integer flag;
    public Integer readCount;
    public Integer resCount;
    public Integer serverResCount;
    public Long access;
    public Integer state;
    /** The time of the user's last post in the thread (the editor sets it). */
    public Long postedAt;

    public ThreadChange(long id) {
        this.id = id;
    }
}
