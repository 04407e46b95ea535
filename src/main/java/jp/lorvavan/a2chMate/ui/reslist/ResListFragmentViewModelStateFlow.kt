package jp.lorvavan.a2chMate.ui.reslist

// Passes every upstream value through the state collector, which emits the mapped state downstream.
class ResListFragmentViewModelStateFlow(
    private val source: kotlinx.coroutines.flow.Flow<Any?>
) : kotlinx.coroutines.flow.Flow<common.ResListState> {
    /**
     * Each collect starts a new collection of the source, and nothing is shared between
     * collectors.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<common.ResListState>) {
        source.collect(jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModelStateCollector(collector))
    }
}
