/*
 * Maps one cursor row of the thread query into a BBSThread and attaches a BBSUrlInfo built from
 * the board map in the RemoteSource. The column indices read in fromCursor follow the order of the
 * columns array, so the two must change together.
 */
package o;

import android.database.Cursor;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.data.BBSThread;

public final class ThreadCursorMapper implements CursorMapper<BBSThread> {
    private RemoteSource boardMap;

    public ThreadCursorMapper(RemoteSource param1) {
        boardMap = param1;
    }

    private static String[] columns = new String[]{"_id", "title", "name", "created", "res_count",
            "server_res_count", "read_count", "access", "bookmark_order", "flag", "posted"};

    @Override
    public final String[] getColumns() {
        return columns;
    }

    @Override
    public final BBSThread fromCursor(Cursor cursor) {
        BBSUrlInfo.BoardID bid = new BBSUrlInfo.BoardID(cursor.getString(2));
        BoardRecord mBoardInfo = boardMap.scales.get(bid.toString());
        int order = cursor.getInt(8);
        long mod = cursor.getLong(3);
        String title = cursor.getString(1);
        // The larger of the local and server reply counts wins, e.g. 120 and 150 give 150.
        int count = Math.max(cursor.getInt(4), cursor.getInt(5));
        BBSThread mBBSThread = new BBSThread(order, mod, title, count);
        mBBSThread.bookmarkId = cursor.getLong(0);
        mBBSThread.rating = cursor.getInt(9);
        mBBSThread.readCount = cursor.getInt(6);
        mBBSThread.access = cursor.getLong(7);
        mBBSThread.posted = cursor.getLong(10);
        // A board found in scales supplies its server and board id; otherwise the server is left
        // null and the id parsed from the name column is kept.
        if (mBoardInfo != null) {
            mBBSThread.urlInfo = new BBSUrlInfo(mBoardInfo.server,
                    new BBSUrlInfo.BoardID(mBoardInfo.bid),
                    Long.valueOf(mBBSThread.created));
        } else {
            mBBSThread.urlInfo = new BBSUrlInfo(
                    null,
                    bid,
                    Long.valueOf(mBBSThread.created));
        }
        return mBBSThread;
    }
}
