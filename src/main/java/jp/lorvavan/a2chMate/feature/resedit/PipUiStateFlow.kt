/*
 * Collecting this flow collects the filter flow upstream, converting each entry to display text
 * through the formatting collector before delivery.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class PipUiStateFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<o.FilterInfo?>,
    private val viewModel: ResEditFragmentViewModel
) : kotlinx.coroutines.flow.Flow<String> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String>) {
        upstream.collect(PipUiStateCollector(collector, viewModel))
    }
}
