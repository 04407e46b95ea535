/*
 * Each collect call starts a new upstream collection whose values pass through a bitmap-loading
 * collector before reaching the given collector.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class PipBitmapFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<String?>,
    private val viewModel: ResEditFragmentViewModel
) : kotlinx.coroutines.flow.Flow<android.graphics.Bitmap?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<android.graphics.Bitmap?>) {
        upstream.collect(PipBitmapCollector(collector, viewModel))
    }
}
