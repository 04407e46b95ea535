package o;

public final class Migration11To12 extends DatabaseMigration {

    public static final Migration11To12 INSTANCE = new Migration11To12();

    private Migration11To12() {
        super(11, 12);
    }

    @Override
    public final void migrate(CoroutineWorker db) {
        // NOT NULL needs the DEFAULT here; existing workspec rows take 0.
        db.execSql("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0");
    }
}
