/*
 * Writes each collected string to the button, the title view and, when present, the header's text
 * view.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.FlowCollector

internal class TextEmitter<T: Any>(private val fragment: ResEditFragment) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as String
        fragment.binding.button.text = value
        fragment.binding.titleView.text = value
        fragment.header?.textView?.text = value
    }
}
