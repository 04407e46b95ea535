/*
 * Signals the view model by sending Unit to its trigger channel, suspending until the channel
 * accepts it.
 */
package jp.lorvavan.a2chMate.ui.reslist

internal class ResListFragmentViewModelTriggerLambda(
    private val model: jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModel
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val channel = model.triggerChannel
        channel.send(kotlin.Unit)
    }
}
