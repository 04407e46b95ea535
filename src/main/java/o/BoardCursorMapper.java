/*
 * Turns one database cursor row into a ListEntry.ThreadEntry. Every value is read by column
 * position, so the order in columnNames must match the indexes used in fromCursor.
 */
package o;

import android.database.Cursor;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class BoardCursorMapper implements CursorMapper {
    private static String[] columnNames = {"_id", "title", "name", "created", "res_count", "server_res_count", "read_count", "access", "bookmark_order", "flag", "state", "posted"};

    @Override
    public final String[] getColumns() {
        return columnNames;
    }

    @Override
    public final Object fromCursor(Cursor cursor) {
        // The first count passed is the larger of res_count and server_res_count (120 and 135 give
        // 135). res_count on its own is passed as the next argument.
        return new ListEntry.ThreadEntry(cursor.getLong(0), cursor.getString(1), new BBSUrlInfo.BoardID(cursor.getString(2)), cursor.getLong(3), Math.max(cursor.getInt(4), cursor.getInt(5)), cursor.getInt(4), cursor.getInt(6), cursor.getLong(7), cursor.getInt(8), (byte) cursor.getInt(9), cursor.getInt(10), cursor.getLong(11));
    }
}
