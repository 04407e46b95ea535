/*
 * Cold Flow that wraps source and gives each collector's values to a BackPressedCollector sharing
 * this viewModel.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BackPressedFlow(
    private val source: Flow<Boolean>,
    private val viewModel: ResEditFragmentViewModel
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts a fresh collection of source.
        source.collect(BackPressedCollector(collector, viewModel))
    }
}
