/*
 * Maps any upstream flow into a flow of thread statuses by collecting it through the status
 * collector, one status per value.
 */
package jp.lorvavan.a2chMate.ui.reslist

class ResListFragmentViewModelStatusFlow(
    private val source: kotlinx.coroutines.flow.Flow<Any?>
) : kotlinx.coroutines.flow.Flow<common.ThreadStatus> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<common.ThreadStatus>) {
        source.collect(jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModelStatusCollector(collector))
    }
}
