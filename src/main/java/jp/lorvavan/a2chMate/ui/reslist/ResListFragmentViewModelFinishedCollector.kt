/*
 * Maps each incoming load event to true only when it is a Finished event and false otherwise; a
 * value that is not a LoadEvent fails the cast.
 */
package jp.lorvavan.a2chMate.ui.reslist

class ResListFragmentViewModelFinishedCollector<T>(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<kotlin.Boolean>
) : kotlinx.coroutines.flow.FlowCollector<T> {
    override suspend fun emit(value: T) {
        val finished = ((value as common.LoadEvent) is common.LoadEvent.Finished)
        downstream.emit(finished)
    }
}
