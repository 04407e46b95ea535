/*
 * Wraps onClearBodyDialogResult as a (Boolean) -> Unit, so the view model's handler can be passed
 * as a plain callback.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class ResEditFragmentViewModelInitLambda3(private val receiver: ResEditFragmentViewModel) : (Boolean) -> Unit {
    fun handleClearBodyDialogResult(z: Boolean) { receiver.onClearBodyDialogResult(z) }
    override fun invoke(p1: Boolean) = handleClearBodyDialogResult(p1)
}
