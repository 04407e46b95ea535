/*
 * Supplies a suspending invoke that returns at once, doing nothing.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class ActivityResultRegistryAction {
    suspend operator fun invoke() {
        // Intentionally does nothing.
    }
}
