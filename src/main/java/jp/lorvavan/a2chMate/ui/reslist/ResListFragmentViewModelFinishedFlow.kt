/*
 * Turns a flow of load events into a flow of flags by collecting the source through the finished
 * collector, which emits once per event.
 */
package jp.lorvavan.a2chMate.ui.reslist

class ResListFragmentViewModelFinishedFlow(
    private val source: kotlinx.coroutines.flow.Flow<common.LoadEvent>
) : kotlinx.coroutines.flow.Flow<kotlin.Boolean> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<kotlin.Boolean>) {
        source.collect(jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModelFinishedCollector(collector))
    }
}
