/*
 * Room migration from schema 7 to 8 that adds an index on workspec.period_start_time. IF NOT
 * EXISTS lets it run on databases that already hold the index.
 */
package o;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration7To8 extends Migration
{
	public static final Migration7To8 INSTANCE = new Migration7To8();

	private Migration7To8()
	{
		super(7, 8);
	}

	@Override
	public void migrate(SupportSQLiteDatabase db)
	{
		db.execSQL("\n    CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec`(`period_start_time`)\n    ");
	}
}
