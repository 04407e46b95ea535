/*
 * When invoked, hands the stored intent to send on the view model's intent handler.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class FullyDrawnExecutor(
    private val viewModel: ResEditFragmentViewModel,
    private val intent: android.content.Intent
) {
    suspend operator fun invoke() {
        ResEditFragmentViewModel.getIntentHandler(viewModel).send(intent)
    }
}
