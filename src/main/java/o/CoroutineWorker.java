/*
 * Contract for a closeable SQL database handle: statements are given as SQL text, optionally with
 * argument arrays, and may throw SQLException; queries return Cursors; zU_ takes a table, an int
 * mode, ContentValues and a where clause with arguments and returns an int.
 */
package o;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface CoroutineWorker extends Closeable {
    void a();

    void a(String sql, Object[] args) throws SQLException;

    String b();

    void b(String sql) throws SQLException;

    void c();

    void c(int value);

    List<Pair<String, String>> d();

    getTags d(String sql);

    void e();

    boolean f();

    void g();

    boolean h();

    boolean j();

    int zU_(String table, int mode, ContentValues values, String where, Object[] whereArgs);

    Cursor zS_(getForegroundInfoAsync query);

    Cursor zT_(String query);
}
