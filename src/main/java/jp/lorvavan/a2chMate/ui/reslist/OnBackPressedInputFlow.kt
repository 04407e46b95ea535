/*
 * Exposes the combined inputs as a flow of list snapshots: each collection creates its own
 * combiner and, whenever any input flow emits, passes the latest values of all of them to it.
 */
package jp.lorvavan.a2chMate.ui.reslist

import common.ResListState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

internal class OnBackPressedInputFlow(
    private val flows: Array<Flow<Any?>>,
    private val viewModel: ResListFragmentViewModel,
) : Flow<ResListState.ListSnapshot> {
    override suspend fun collect(collector: FlowCollector<ResListState.ListSnapshot>) {
        val combiner = OnBackPressedInputCombiner(viewModel)
        combineTransform<Any?, ResListState.ListSnapshot>(*flows) { values ->
            combiner(this, values)
        }.collect(collector)
    }
}
