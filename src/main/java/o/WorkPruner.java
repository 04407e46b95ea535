/*
 * Database callback that deletes old workspec rows after the superclass prune step, inside one
 * transaction. The cutoff is the clock's timestamp minus PruneDefaults.PRUNE_THRESHOLD_MILLIS.
 * Each row's own retention is added to its enqueue time before the comparison.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class WorkPruner extends WorkDatabase.Callback {
    private final Clock clock;

    public WorkPruner(Clock clock) {
        super();
        Intrinsics.checkNotNull(clock, "");
        this.clock = clock;
    }

    @Override
    public final void prune(SqlDatabase worker) {
        Intrinsics.checkNotNull(worker, "");
        super.prune(worker);
        // super.prune runs before the transaction opens, so a rolled-back delete does not undo it.
        worker.beginTransaction();
        try {
            // Deletes old work in states 2, 3 and 5 that no work outside those states depends on.
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM workspec WHERE state IN (");
            sb.append(2);
            sb.append(", ");
            sb.append(3);
            sb.append(", ");
            sb.append(5);
            sb.append(") AND (last_enqueue_time + minimum_retention_duration) < ");
            // Example: timestamp 1,000,000 and threshold 100,000 give a cutoff of 900,000. A row
            // enqueued at 850,000 with retention 60,000 sums to 910,000 and survives.
            sb.append(clock.getTimestamp() - PruneDefaults.PRUNE_THRESHOLD_MILLIS);
            sb.append(" AND (SELECT COUNT(*)=0 FROM dependency");
            sb.append(" WHERE     ");
            // Here id is the outer workspec row, so the dependency count is taken for each
            // candidate row.
            sb.append("prerequisite_id=id");
            sb.append(" AND     ");
            sb.append("work_spec_id NOT IN ");
            sb.append("        (SELECT id FROM workspec WHERE state IN (");
            sb.append(2);
            sb.append(", ");
            sb.append(3);
            sb.append(", ");
            sb.append(5);
            sb.append(")))");
            worker.execSQL(sb.toString());
            // If execSQL throws, this line is skipped and endTransaction in the finally block
            // rolls the delete back.
            worker.setTransactionSuccessful();
        } finally {
            worker.endTransaction();
        }
    }
}
