/*
 * Converts the current row of an Android Cursor into a T, and names the columns that conversion
 * needs.
 */
package o;

import android.database.Cursor;

public interface CursorMapper<T> {
    String[] getColumns();

    T fromCursor(Cursor cursor);
}
