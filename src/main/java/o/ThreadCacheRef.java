package o;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * Names a thread whose stored log was deleted, posted on AppEvents.THREAD_CACHE_DELETED.
 */
public final class ThreadCacheRef {
    public final BBSUrlInfo.BoardID boardId;
    public final long threadId;

    public ThreadCacheRef(BBSUrlInfo.BoardID boardId, long threadId) {
        this.boardId = boardId;
        this.threadId = threadId;
    }
}
