/*
 * Adapts a thread flow into PostState values; each collect subscribes upstream with a fresh
 * PostStateCollector bound to the same view model, which reads urlInfo and settings per value.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.ThreadInfo

// Maps a flow of threads to their post state.
public class ResEditFragmentViewModelPostStateFlow(
    private val upstream: Flow<ThreadInfo?>,
    private val viewModel: ResEditFragmentViewModel
) : Flow<ResEditFragmentViewModel.PostState> {
    public override suspend fun collect(collector: FlowCollector<ResEditFragmentViewModel.PostState>): Unit {
        upstream.collect(ResEditFragmentViewModelPostStateCollector<Any?>(collector, viewModel))
    }
}
