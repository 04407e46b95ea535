/*
 * Formats each incoming dislike entry into a resource string built around its word, using an empty
 * word for a null entry.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class PipModeChangedCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<String>,
    private val viewModel: ResEditFragmentViewModel
) : kotlinx.coroutines.flow.FlowCollector<o.DislikeInfo?> {
    override suspend fun emit(value: o.DislikeInfo?) {
        val text: String = viewModel.context.getString(2131755052, value?.word ?: "")
        downstream.emit(text)
    }
}
