/*
 * Turns a Boolean flow into the name hint flow, with ResEditFragmentViewModelNameHint2 mapping
 * each source value to a hint string.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ResEditFragmentViewModelNameHint(private val source: Flow<Boolean>, private val viewModel: ResEditFragmentViewModel) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) = source.collect(ResEditFragmentViewModelNameHint2(collector, viewModel))
}
