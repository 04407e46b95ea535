/*
 * Pair of final fields identifying a thread by its board ID and numeric thread ID.
 */
package o;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class ThreadRef {
    public final BBSUrlInfo.BoardID boardId;
    public final long threadId;

    public ThreadRef(BBSUrlInfo.BoardID boardID, long j) {
        this.boardId = boardID;
        this.threadId = j;
    }
}
