package o;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * What DatabaseProvider builds the app-wide objects from: the application, the main database
 * (roidon.sqlite through DatabaseHelper, opened on first use), the database file itself (backup
 * copies it, a pending restore is copied over it before the first open) and the keyword list.
 */
public final class AppDependencies implements DatabaseProvider.DatabaseEnvironment {
    private final Application application;
    private final DatabaseHelper helper;

    public AppDependencies(Application application) {
        this.application = application;
        this.helper = new DatabaseHelper(application, "roidon.sqlite");
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public SQLiteDatabase openDatabase() {
        return helper.openHelper.connection();
    }

    @Override
    public File getFilesDir() {
        return helper.databaseFile;
    }

    @Override
    public KeywordList createIdentifier() {
        return new KeywordList(application);
    }
}
