/*
 * Mirrors each collected value, which must be a Boolean, onto the fragment's check box checked
 * state.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.FlowCollector

internal class CheckedEmitter<T : Any>(private val fragment: ResEditFragment) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        value as Boolean
        fragment.binding.checkBox.isChecked = value
    }
}
