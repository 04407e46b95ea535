/*
 * Begins a transaction on the handle's database at construction and stamps lastRowId with the
 * current time. finalize ends the transaction only if it has not already finished.
 */
package o;

public final class TransactionGuard {
    /**
     * Set before endTransaction so finalize never ends the transaction twice.
     */
    public boolean finished;
    public DatabaseHandle repository;

    public TransactionGuard(DatabaseHandle repo) {
        this.repository = repo;
        this.repository.lastRowId = System.currentTimeMillis();
        this.repository.database.beginTransaction();
    }

    // 破棄時にトランザクションが終了していなければ終了する
    @Override
    protected final void finalize() throws Throwable {
        if (!this.finished) {
            this.finished = true;
            this.repository.database.endTransaction();
        }

        super.finalize();
    }
}
