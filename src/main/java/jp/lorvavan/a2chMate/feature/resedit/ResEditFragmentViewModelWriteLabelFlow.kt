package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps a flow of modes to the labels of the write button.
public class ResEditFragmentViewModelWriteLabelFlow(
    private val upstream: Flow<Int>,
    private val viewModel: ResEditFragmentViewModel
) : Flow<String> {
    public override suspend fun collect(collector: FlowCollector<String>): Unit {
        // Emits one label per mode, even when consecutive modes give the same label.
        upstream.collect(
            collector = ResEditFragmentViewModelWriteLabelCollector<Any?>(
                collector = collector,
                viewModel = viewModel
            )
        )
    }
}
