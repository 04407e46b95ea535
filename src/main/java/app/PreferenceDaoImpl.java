/*
 * Reads and writes rows of the Preference table, each a string key with a nullable long value.
 * Writes go through a prepared INSERT OR REPLACE inside a transaction. Reads run a one-parameter
 * SELECT and turn the first row into a Long.
 */
package app;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceDaoImpl implements PreferenceDao {
      private final LocalDatabase db;
      private final EntityInserter<PreferenceEntry> insertionAdapter;

      public PreferenceDaoImpl(LocalDatabase database) {
            this.db = database;
            this.insertionAdapter = new EntityInserter<PreferenceEntry>(database) {
                  @Override
                  public final void bind(Statement statement, PreferenceEntry entry) {
                        if (entry.key == null) {
                              statement.bindNull(1);
                        } else {
                              statement.bindString(1, entry.key);
                        }
                        if (entry.longValue == null) {
                              statement.bindNull(2);
                        } else {
                              statement.bindLong(2, entry.longValue);
                        }
                  }

                  @Override
                  public final String createQuery() {
                        // OR REPLACE makes a row that breaks a uniqueness constraint replace the
                        // existing one instead of failing the insert.
                        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
                  }
            };
      }

      @Override
      public final void onSlotGroupResolved(PreferenceEntry entry) {
            LocalDatabase database = this.db;
            database.assertNotMainThread();
            database.beginTransaction();
            try {
                  this.insertionAdapter.insert(entry);
                  OpenHelper openHelper = this.db.openHelper;
                  if (openHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("");
                        openHelper = null;
                  }
                  // The transaction is marked successful only after the insert returns. If the
                  // insert or the helper lookup throws, the finally block still ends the
                  // transaction without that mark.
                  openHelper.getWritableDb().setTransactionSuccessful();
            } finally {
                  this.db.endTransaction();
            }
      }

      @Override
      public final Long getExpiry(String key) {
            QueryStatement statement = QueryStatement.acquire("SELECT long_value FROM Preference where `key`=?", 1);
            // The null branch records binding type 1 for parameter 1; the string branch records
            // type 4 and keeps the key in stringBindings.
            if (key == null) {
                  statement.bindingTypes[1] = 1;
            } else {
                  Intrinsics.checkNotNullParameter((Object) key, "");
                  statement.bindingTypes[1] = 4;
                  statement.stringBindings[1] = key;
            }

            this.db.assertNotMainThread();
            Cursor cursor = QueryUtils.query(this.db, statement, false);
            try {
                  // Returns null when no row matches or its long_value is NULL, and otherwise the
                  // first row's value; the cursor and statement are released in every case.
                  return !cursor.moveToFirst() || cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
            } finally {
                  cursor.close();
                  statement.release();
            }
      }

      public static List<Class<?>> getRequiredClasses() {
            return Collections.emptyList();
      }
}
