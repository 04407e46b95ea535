package o;

public final class Migration7To8 extends setCurrentItem
{
	public static final Migration7To8 INSTANCE = new Migration7To8();

	private Migration7To8()
	{
		super(7, 8);
	}

	/**
	 * IF NOT EXISTS makes a repeated run harmless. Only an index is added and no rows change.
	 */
	@Override
	public void migrate(CoroutineWorker db)
	{
		db.b("\n    CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec`(`period_start_time`)\n    ");
	}
}
