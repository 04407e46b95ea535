/*
 * Shows the fragment's button only while each collected Boolean is false.
 */
package jp.lorvavan.a2chMate.feature.resedit

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector

internal class ButtonVisibilityEmitter<T : Any>(private val fragment: ResEditFragment) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A non-Boolean value fails this cast.
        value as Boolean
        fragment.binding.button.isVisible = value.not()
    }
}
