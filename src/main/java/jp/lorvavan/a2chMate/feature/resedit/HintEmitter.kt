/*
 * Copies each collected string into the subject field's hint; null leaves the hint unchanged.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.FlowCollector

internal class HintEmitter<T>(private val fragment: ResEditFragment) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        value as String?
        value?.let { fragment.binding.subject.hint = it }
    }
}
