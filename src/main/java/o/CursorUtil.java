/*
 * Android cursor helpers. copyCursor drains a cursor into an in-memory MatrixCursor and closes the
 * source. getColumnIndexOrThrow resolves a name through findColumnIndex and throws with the list
 * of available columns when nothing matches. findColumnIndex tries the exact name, then the
 * backtick-quoted name, then, on older platform versions only, a column name that ends with a dot
 * and the requested name.
 */
package o;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import kotlin.jvm.internal.Intrinsics;

public final class CursorUtil {
    // Copies all rows into memory and closes the source cursor
    public static final Cursor copyCursor(Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "");
        MatrixCursor matrixCursor;
        try {
            Cursor source = cursor;
            // The row count is only the initial capacity; rows are added as moveToNext walks
            // forward from the cursor's current position.
            matrixCursor = new MatrixCursor(source.getColumnNames(), source.getCount());
            while (source.moveToNext()) {
                Object[] row = new Object[source.getColumnCount()];
                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    // Type codes are Cursor.FIELD_TYPE_*: 0 null, 1 integer (stored as Long), 2
                    // float (stored as Double), 3 string, 4 blob; any other code throws
                    // IllegalStateException, which still closes the source through the catch
                    // below.
                    int type = source.getType(i);
                    if (type != 0) {
                        if (type != 1) {
                            if (type == 2) {
                                row[i] = Double.valueOf(source.getDouble(i));
                            } else if (type == 3) {
                                row[i] = source.getString(i);
                            } else if (type != 4) {
                                throw new IllegalStateException();
                            } else {
                                row[i] = source.getBlob(i);
                            }
                        } else {
                            row[i] = Long.valueOf(source.getLong(i));
                        }
                    } else {
                        row[i] = null;
                    }
                }
                matrixCursor.addRow(row);
            }
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                // closeFinally closes the source and keeps the original error as the one thrown,
                // adding any close failure to it as suppressed.
                CloseableKt.closeFinally(cursor, error);
            }
        }
        CloseableKt.closeFinally(cursor, null);
        return matrixCursor;
    }

    public static final int findColumnIndex(Cursor cursor, String name) {
        Intrinsics.checkNotNullParameter(cursor, "");
        Intrinsics.checkNotNullParameter((Object) name, "");
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        // Quoted form: for name id this looks up `id`.
        int quotedIndex = cursor.getColumnIndex('`' + name + '`');
        if (quotedIndex >= 0) {
            return quotedIndex;
        }
        // Look for column names that carry a prefix before the requested name
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && name.length() != 0) {
            String[] columnNames = cursor.getColumnNames();
            Intrinsics.checkNotNullExpressionValue(columnNames, "");
            Intrinsics.checkNotNullParameter(columnNames, "");
            Intrinsics.checkNotNullParameter((Object) name, "");
            String suffix = '.' + name;
            String quotedSuffix = suffix + '`';
            int index = 0;
            for (String columnName : columnNames) {
                // A match needs at least one prefix character plus the dot, hence the name length
                // plus 2.
                if (columnName.length() >= name.length() + 2) {
                    Intrinsics.checkNotNullParameter((Object) columnName, "");
                    Intrinsics.checkNotNullParameter((Object) suffix, "");
                    if (columnName.endsWith(suffix) || (columnName.charAt(0) == '`' && columnName.endsWith(quotedSuffix))) {
                        // The first matching column in cursor order wins; when none matches, the
                        // result is -1.
                        return index;
                    }
                }
                index++;
            }
            return -1;
        }
        return -1;
    }

    public static final int getColumnIndexOrThrow(Cursor cursor, String name) {
        Intrinsics.checkNotNullParameter(cursor, "");
        Intrinsics.checkNotNullParameter((Object) name, "");
        int columnIndex = findColumnIndex(cursor, name);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        String availableColumns;
        try {
            String[] columnNames = cursor.getColumnNames();
            Intrinsics.checkNotNullExpressionValue(columnNames, "");
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (String columnName : columnNames) {
                // A separator goes before every name except the first, giving a, b, c.
                if (++count > 1) {
                    builder.append(", ");
                }
                StringsKt.appendElement(builder, columnName, null);
            }
            availableColumns = builder.toString();
            Intrinsics.checkNotNullExpressionValue(availableColumns, "");
        } catch (Exception e) {
            // If reading the names itself fails, the message says unknown, so the missing-column
            // error is still the one raised.
            availableColumns = "unknown";
        }
        throw new IllegalArgumentException("column '" + name + "' does not exist. Available columns: " + availableColumns);
    }
}
