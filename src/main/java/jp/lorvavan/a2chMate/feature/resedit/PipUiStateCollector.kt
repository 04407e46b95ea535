/*
 * Formats each filter entry into a resource string built around its word, then emits it; a null
 * entry or a null word becomes an empty string.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class PipUiStateCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<String>,
    private val viewModel: ResEditFragmentViewModel
) : kotlinx.coroutines.flow.FlowCollector<o.FilterInfo?> {
    override suspend fun emit(value: o.FilterInfo?) {
        val text: String = viewModel.context.getString(
            2131755051,
            value?.word ?: ""
        )
        downstream.emit(text)
    }
}
