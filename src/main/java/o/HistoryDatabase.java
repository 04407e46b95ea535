package o;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The history kept in the app's database file (DatabaseHelper, "roidon.sqlite"). migrate() opens
 * the file, which brings a restored or older file to the current schema (the open helper's
 * onCreate/onUpgrade).
 */
@Singleton
public final class HistoryDatabase {
    private final DatabaseHelper helper;

    @Inject
    public HistoryDatabase(DatabaseHelper helper) {
        this.helper = helper;
    }

    public void migrate() {
        helper.openHelper.connection();
    }
}
