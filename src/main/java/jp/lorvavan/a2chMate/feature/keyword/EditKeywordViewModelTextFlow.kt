/*
 * Turns each upstream state emission into the view model's keyword text, read fresh from the model
 * at the moment of emission rather than taken from the emitted state.
 */
package jp.lorvavan.a2chMate.feature.keyword

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits the view model's current text each time the upstream state changes.
class EditKeywordViewModelTextFlow(private val upstream: Flow<EditKeywordViewModel.State>, private val model: EditKeywordViewModel) : Flow<String> {
    class Collector<T>(private val upstream: FlowCollector<String>, private val model: EditKeywordViewModel) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The emitted value is ignored, so every upstream emission produces a text emission,
            // even when the text has not changed.
            upstream.emit(EditKeywordViewModel.keywordText(model))
        }
    }

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(Collector(collector, model))
    }
}
