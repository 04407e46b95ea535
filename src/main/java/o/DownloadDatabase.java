/*
 * Keeps one SQLite row per downloaded URL and answers lookups by URL or by row id. getInstance
 * shares one instance while something still holds it strongly. Its constructor creates the media
 * folder and opens the writable database through OpenHelper, which builds the table and a unique
 * URL index. updateRecord rewrites one row's state, status, size and type, deleteByIds removes
 * many rows in one transaction, and getPendingRecords turns rows with a positive state into
 * PendingRecord objects.
 */
package o;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.LruCache;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * ダウンロード済みファイルのDB
 *
 */
public final class DownloadDatabase
{
    /**
     * Held weakly, so once no caller keeps the instance it can be collected, and the next
     * getInstance call opens the database again.
     */
    private static WeakReference<DownloadDatabase> instanceRef = new WeakReference<>( null );
    /**
     * データベース
     */
    public SQLiteDatabase database;

    /**
     * IHASHキャッシュ
     */
    public final LruCache<Long, Long> ihashCache = new LruCache<>( 100 );

    /**
     * @param context コンテキスト
     * @return インスタンス
     */
    public static DownloadDatabase getInstance( Context context )
    {
        DownloadDatabase instance = instanceRef.get();
        if ( instance == null )
        {
            // Uses the application context so that the cached instance keeps no shorter-lived
            // context alive.
            instance = new DownloadDatabase( context.getApplicationContext() );
            instanceRef = new WeakReference<>( instance );
        }
        return instance;
    }

    /**
     * Reused one-column projections for getIdByUrl and getIhashByUrl.
     */
    private static final String[] idProjection = {FileColumns._ID};
    private static final String[] ihashProjection = {FileColumns.IHASH};

    /**
     * @param context コンテキスト
     */
    private DownloadDatabase( Context context )
    {
        // フォルダを作成
        MateApplication.getCommonHolder().getMediaDir().mkdirs();
        // The folder is created before the database is opened; getWritableDatabase runs
        // OpenHelper.onCreate or onUpgrade when the file is new or has an older version.
        database = new OpenHelper( context, "mediadb.sqlite" ).getWritableDatabase();
    }

    /**
     * URLからダウンロード済みファイルのIDを検索する
     *
     * @param url URL
     * @return ID 未検出の場合は-1
     */
    public long getIdByUrl( String url )
    {
        // The unique index on url lets at most one row match, and the limit "1" stops the query
        // early; the URL is passed as a bound argument rather than spliced into the SQL.
        try ( Cursor cursor = database.query( FileColumns.TABLE_NAME, idProjection,
                FileColumns.URL + "=?", new String[]{url}, null, null, null, "1" ) )
        {
            if ( cursor != null && cursor.moveToNext() )
            {
                return cursor.getLong( 0 );
            }
            // -1 covers both an unknown URL and a query that returned no cursor.
            return -1;
        }
    }

    /**
     * 状態、サイズ、タイプを更新する
     *
     * @param fileId     ID
     * @param state      状態
     * @param statusCode ステータスコード
     * @param size       サイズ
     * @param type       ファイルタイプ
     * @return 更新されたレコード数  通常は1
     */
    public int updateRecord( long fileId, int state, int statusCode, int size, int type )
    {
        // Only these four columns change; url, the times, flag and ihash keep their stored values.
        ContentValues values = new ContentValues();
        values.put( FileColumns.STATE, state );
        values.put( FileColumns.STATUS_CODE, statusCode );
        values.put( FileColumns.SIZE, size );
        values.put( FileColumns.FILE_TYPE, type );

        // Returns 0 when no row has this id.
        return this.database.update( FileColumns.TABLE_NAME, values, FileColumns._ID + "=?",
                new String[]{String.valueOf( fileId )} );
    }

    /**
     * imagehashの取得
     *
     * @param url URL
     * @return imagehash 存在しなければ0
     */
    public long getIhashByUrl( String url )
    {
        // Looks the URL up first, then tries the id-keyed cache before reading the ihash column.
        final long id = getIdByUrl( url );
        if ( id == 0 )
        {
            return 0;
        }
        // A cache hit returns without a query; the cache holds at most 100 id-to-hash entries and
        // evicts the least recently used one first.
        final Long ihash = ihashCache.get( id );
        if ( ihash != null )
        {
            return ihash;
        }
        try ( Cursor cursor = database.query( FileColumns.TABLE_NAME, ihashProjection,
                FileColumns._ID + "=?", new String[]{String.valueOf( id )}, null, null, null, "1" ) )
        {
            if ( cursor != null && cursor.moveToNext() )
            {
                // 0 is also the column default, so a row with no hash yet and a missing row give
                // the same result.
                return cursor.getLong( 0 );
            }
            return 0;
        }
    }

    /**
     * タイプの取得
     *
     * @param id ID
     * @return タイプ 未検出の場合は-1
     */
    public int getTypeById( long id )
    {
        // The returned code is the one FileColumns.isImageFormat and formatNames interpret; -1
        // means no row.
        try ( Cursor cursor = database.query( FileColumns.TABLE_NAME, new String[]{FileColumns.FILE_TYPE},
                FileColumns._ID + "=?", new String[]{String.valueOf( id )}, null, null, null ) )
        {
            if ( cursor != null && cursor.moveToNext() )
            {
                return cursor.getInt( 0 );
            }
            return -1;
        }
    }

    /**
     * 複数削除
     *
     * @param ids IDリスト
     * @return 削除されたレコード数
     */
    public int deleteByIds( List<Long> ids )
    {
        // All deletes share one transaction, so either every listed row is removed or, if a delete
        // throws, none are.
        database.beginTransaction();
        try
        {
            int sum = 0;
            for ( long id : ids )
            {
                // Each call removes at most one row because _id is the primary key; unknown ids
                // add 0, and a repeated id counts once, e.g. [3, 3, 99] with only row 3 present
                // returns 1.
                sum += database.delete( FileColumns.TABLE_NAME, "_id=?", new String[]{String.valueOf( id )} );
            }
            // Without this mark, endTransaction would roll back every delete.
            database.setTransactionSuccessful();
            return sum;
        }
        finally
        {
            // Runs on every exit: it commits if the transaction was marked successful and rolls
            // back otherwise.
            database.endTransaction();
        }
    }

    /**
     * ダウンロード処理中のレコードを取得する
     *
     * @return レコードリスト
     */
    public ArrayList<PendingRecord> getPendingRecords()
    {
        ArrayList<PendingRecord> result = new ArrayList<>();
        // state > 0 matches every state except NONE, so DOWNLOADED, DOWNLOADING and PROCESSING
        // rows are all included, newest request first, at most 100 rows.
        try ( Cursor cursor = database.query( FileColumns.TABLE_NAME, new String[]{FileColumns._ID, FileColumns.URL, FileColumns.STATE, FileColumns.REQUESTED},
                FileColumns.STATE + ">?", new String[]{"0"}, null, null, FileColumns.REQUESTED + " DESC", "100" ) )
        {
            if ( cursor != null )
            {
                while ( cursor.moveToNext() )
                {
                    // Column indices follow the projection: 1 is url, 2 is state, 3 is requested.
                    PendingRecord record = new PendingRecord( cursor.getString( 1 ),
                            cursor.getInt( 2 ), cursor.getLong( 3 ) );
                    result.add( record );
                }
            }
        }

        // Returns an empty list, never null, when nothing matches.
        return result;
    }

    /**
     * データベース定義
     *
     */
    public static final class FileColumns
            implements BaseColumns
    {
        /**
         * ID
         */
        public static final String _ID = "_id";
        /**
         * テーブル名
         */
        public static final String TABLE_NAME = "file";
        /**
         * URL
         */
        public static final String URL = "url";
        /**
         * 状態
         */
        public static final String STATE = "state";
        /**
         * ステータスコード
         */
        public static final String STATUS_CODE = "statusCode";
        /**
         * ダウンロード完了日時
         */
        public static final String DOWNLOADED = "downloaded";
        /**
         * ダウンロード要求日時
         */
        public static final String REQUESTED = "requested";
        /**
         * サイズ
         */
        public static final String SIZE = "size";
        /**
         * フラグ
         */
        public static final String FLAG = "flag";
        /**
         * ファイルタイプ
         */
        public static final String FILE_TYPE = "type";
        /**
         * 時刻
         */
        public static final String CHECK_TIME = "time";
        /**
         * 画像ハッシュ
         */
        public static final String IHASH = "ihash";

        /**
         * ファイル形式名
         */
        private static SparseArray<String> formatNames = new SparseArray<>();

        /**
         * Maps the codes stored in the type column to display names; codes 2, 3, 4, 7 and 8 are
         * the ones isImageFormat accepts.
         */
        static
        {
            formatNames.append( 0, "UNKNOWN" );
            formatNames.append( 1, "UNSUPPORTED" );
            formatNames.append( 2, "JPEG" );
            formatNames.append( 3, "GIF" );
            formatNames.append( 4, "PNG" );
            formatNames.append( 5, "TEXT" );
            formatNames.append( 6, "デコードエラー" );
            formatNames.append( 7, "GIFa" );
            formatNames.append( 8, "WEBP" );
        }

        /**
         * @param state 状態
         * @return 状態名
         */
        public static String getStateName( int state )
        {
            // Any code outside 0 to 3 returns "UNKNOWN".
            switch ( state )
            {
                case 0:
                    return "NONE";
                case 1:
                    return "DOWNLOADED";
                case 2:
                    return "DOWNLOADING";
                case 3:
                    return "PROCESSING";
                default:
                    return "UNKNOWN";
            }
        }

        /**
         * @param statusCode ステータスコード
         * @return メッセージ
         */
        public static String getStatusMessage( int statusCode )
        {
            // Starts from the plain number, so an unlisted code comes back as digits only, e.g.
            // 418 gives "418".
            String message = String.valueOf( statusCode );
            switch ( statusCode )
            {
                // Codes 1 to 6, 9 and 10 replace the number with a message, while the HTTP codes
                // further down append text to it, e.g. 404 gives "404 削除されています".
                case 9:
                    message = "異常なレスポンスです";
                    break;
                case 10:
                    message = "削除されています";
                    break;
                case 1:
                    message = "ダウンロード失敗";
                    break;
                case 2:
                    message = "タイムアウト";
                    break;
                case 3:
                    message = "サーバーが見つかりません";
                    break;
                case 4:
                    message = "メモリ不足";
                    break;
                case 5:
                    message = "削除しました";
                    break;
                case 6:
                    message = "ダウンロードを中止しました";
                    break;
                case 500:
                    message += " サーバーエラー";
                    break;
                case 503:
                    message += " サービスを利用できません";
                    break;
                case 401:
                    message += " 認証されていません";
                    break;
                case 403:
                    message += " アクセスが拒否されました";
                    break;
                case 404:
                    message += " 削除されています";
                    break;
            }
            return message;
        }

        /**
         * @param imageFormat ファイルタイプ
         * @return JPEG、GIF、PNG、GIFa、WEBPのいずれかならtrue
         */
        public static boolean isImageFormat( int imageFormat )
        {
            // Checks the number only; formatNames is not consulted.
            return imageFormat == 2 || imageFormat == 3 ||
                    imageFormat == 4 ||
                    imageFormat == 7 || imageFormat == 8;
        }
    }

    /**
     * スキーマ
     *
     */
    public static final class OpenHelper
            extends SQLiteOpenHelper
    {

        /**
         * Raising this number makes onUpgrade run on existing databases, which discards every
         * stored row.
         */
        private static final int VERSION = 12;
        /**
         * _id uses AUTOINCREMENT, so deleted ids are not handed out again; every other column is
         * NOT NULL with a default, so an insert needs only url.
         */
        private static final String CREATE_TABLE = "CREATE TABLE " + FileColumns.TABLE_NAME + "(" +
                FileColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                FileColumns.URL + " TEXT NOT NULL," +
                FileColumns.STATUS_CODE + " INTEGER NOT NULL DEFAULT 0," +
                FileColumns.DOWNLOADED + " INTEGER NOT NULL DEFAULT 0," +
                FileColumns.REQUESTED + " INTEGER NOT NULL DEFAULT 0," +
                FileColumns.STATE + " INTEGER NOT NULL DEFAULT 0," +
                FileColumns.SIZE + " INTEGER NOT NULL DEFAULT 0," +
                FileColumns.FLAG + " INTEGER NOT NULL DEFAULT 0," +
                FileColumns.FILE_TYPE + " INTEGER NOT NULL DEFAULT 0," +
                FileColumns.CHECK_TIME + " TEXT NOT NULL DEFAULT 0," +
                FileColumns.IHASH + " LONG NOT NULL DEFAULT 0" +
                ")";

        /**
         * @param context コンテキスト
         * @param name    ファイル名
         */
        public OpenHelper( Context context,
                String name )
        {
            super( context, name, null, VERSION );
        }

        @Override
        public void onOpen( SQLiteDatabase db )
        {
            super.onOpen( db );
        }

        @Override
        public void onCreate( SQLiteDatabase db )
        {
            createTables( db );
        }

        private static void createTables( SQLiteDatabase db )
        {
            // Table and index are created in one transaction, so a failure leaves neither behind.
            db.beginTransaction();
            try
            {
                db.execSQL( CREATE_TABLE );
                // %2$s selects the second argument, so the index is named idx_url and the
                // table-name argument goes unused.
                final String indexName = String.format( "idx_%2$s", FileColumns.TABLE_NAME, FileColumns.URL );
                // The unique index makes a second row with the same URL fail to insert, and URL
                // lookups use this index.
                final String indexSql = String.format( "CREATE UNIQUE INDEX %1$s ON %2$s(%3$s)", indexName, FileColumns.TABLE_NAME, FileColumns.URL );
                db.execSQL( indexSql );
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
        {
            // Any version change drops the table with all download records and recreates it empty.
            db.execSQL( "DROP TABLE " + FileColumns.TABLE_NAME );
            createTables( db );
        }
    }

    /**
     * ダウンロード中の画像情報
     *
     */
    public static final class PendingRecord
    {
        /**
         * URL
         */
        public String url;
        /**
         * ダウンロード要求日時
         */
        private long requested;
        /**
         * 状態
         */
        private int state;

        /**
         * @param url       URL
         * @param state     状態
         * @param requested 要求日時
         */
        public PendingRecord( String url,
                int state, long requested )
        {
            // A plain holder filled from one cursor row in getPendingRecords.
            this.url = url;
            this.state = state;
            this.requested = requested;
        }
    }

}
