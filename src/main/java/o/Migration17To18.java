/*
 * Room migration from schema version 17 to 18 that adds two NOT NULL integer columns to WorkSpec.
 */
package o;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration17To18 extends Migration {
    public Migration17To18() {
        super(17, 18);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // NOT NULL columns need a default so existing rows stay valid; this one defaults to
        // Long.MAX_VALUE, the generation column to 0.
        supportSQLiteDatabase.execSQL("ALTER TABLE `WorkSpec` ADD COLUMN `next_schedule_time_override` INTEGER NOT NULL DEFAULT 9223372036854775807");
        supportSQLiteDatabase.execSQL("ALTER TABLE `WorkSpec` ADD COLUMN `next_schedule_time_override_generation` INTEGER NOT NULL DEFAULT 0");
    }
}
