/*
 * Single-method callback that receives a CoroutineWorker database handle.
 */
package o;

public interface CustomVersionedParcelable {
    void b(CoroutineWorker database);
}
