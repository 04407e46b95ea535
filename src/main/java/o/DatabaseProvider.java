/*
 * Lazily creates and caches process-wide database objects: the SQLiteDatabase opened through an
 * injected DatabaseEnvironment, and the LocalStore, BookmarkStore and KeywordList built from it.
 * Each getter uses double-checked locking on one shared lock over volatile fields, so concurrent
 * first calls produce a single instance, and the two stores obtain the database through
 * getDatabase themselves. setDependencies must run before any getter or getFilesDir, because those
 * read the dependencies field directly. reset closes the database and clears it and both stores,
 * so later getters rebuild them. getSettings is a separate instance method that fetches a board's
 * settings over HTTP.
 */
package o;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import okhttp3.Request;
import okhttp3.Response;

/**
 * データベースオブジェクト(SQLiteDatabase)およびStore(LocalStore)など、アプリ全体で共有するオブジェクトを生成するクラス。
 */
public final class DatabaseProvider {
    /**
     * Set by setDependencies and read without locking by every getter.
     */
    private static DatabaseEnvironment dependencies;

    private static volatile SQLiteDatabase database;
    private static volatile LocalStore store;
    private static volatile BookmarkStore remoteSource;
    private static volatile KeywordList identifier;

    private static final Object lock = new Object();

    public static void setDependencies(DatabaseEnvironment dependencies) {
        DatabaseProvider.dependencies = dependencies;
    }

    public static File getFilesDir() {
        return dependencies.getFilesDir();
    }

    public interface DatabaseEnvironment {
        Application getApplication();
        SQLiteDatabase openDatabase();
        File getFilesDir();
        KeywordList createIdentifier();
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            synchronized (lock) {
                if (database == null) {
                    database = dependencies.openDatabase();
                }
            }
        }
        return database;
    }

    public static LocalStore getStore() {
        if (store == null) {
            synchronized (lock) {
                if (store == null) {
                    // getDatabase takes the same lock while it is already held here; Java monitors
                    // are reentrant, so this nested call does not deadlock.
                    store = new LocalStore(getDatabase());
                }
            }
        }
        return store;
    }

    public static BookmarkStore getRemoteSource() {
        if (remoteSource == null) {
            synchronized (lock) {
                if (remoteSource == null) {
                    Application application = dependencies.getApplication();
                    remoteSource = new BookmarkStore(application, getDatabase());
                }
            }
        }
        return remoteSource;
    }

    public static KeywordList getKeywords() {
        if (identifier == null) {
            synchronized (lock) {
                if (identifier == null) {
                    identifier = dependencies.createIdentifier();
                }
            }
        }
        return identifier;
    }

    /**
     * Each call wraps the shared database in a new DatabaseHandle and begins a new transaction
     * immediately.
     */
    public static TransactionGuard createTransaction() {
        return new TransactionGuard(new DatabaseHandle(getDatabase(), "Repository"));
    }

    private static final DatabaseProvider instance = new DatabaseProvider();

    public static DatabaseProvider getInstance() {
        return instance;
    }

    /**
     * Closes the shared database and drops the stores made on it; the next getter opens them
     * again.
     */
    public void reset() {
        // Runs under the getters' lock so a rebuild cannot interleave with the clearing; the
        // keyword list is left as it is.
        synchronized (lock) {
            if (database != null) {
                database.close();
            }
            database = null;
            store = null;
            remoteSource = null;
        }
    }

    /**
     * The board's SETTING.TXT as its server gives it now; null when the board's server is unknown
     * or the read fails. Network: call it off the main thread.
     */
    public BbsSettings getSettings(BBSUrlInfo.BoardID boardId) {
        // The URL is parsed only when the board has a server, and a null info or null setting URL
        // ends the call with null before any request is sent.
        BBSUrlInfo info = boardId.server != null ? BBSUrlInfo.parse(boardId.url) : null;
        String url = info != null ? info.getSettingUrl() : null;
        if (url == null) {
            return null;
        }
        Request.Builder builder = new Request.Builder().url(url);
        MyHttpUtils.setUserAgent(builder);
        // try-with-resources closes the response on every path. A non-success status or an
        // IOException gives null, and the body is decoded with the charset chosen for the board's
        // type.
        try (Response response = MyHttpUtils.getClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return BbsSettings.parse(MyHttpUtils.readBody(response, BBSUrlInfo.charsetForType(info.type)));
        } catch (IOException e) {
            return null;
        }
    }
}
