/*
 * Collecting this flow collects the dislike flow upstream, turning each entry into display text
 * through the formatting collector before delivery.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class PipModeChangedFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<o.DislikeInfo?>,
    private val viewModel: ResEditFragmentViewModel
) : kotlinx.coroutines.flow.Flow<String> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String>) {
        upstream.collect(PipModeChangedCollector(collector, viewModel))
    }
}
