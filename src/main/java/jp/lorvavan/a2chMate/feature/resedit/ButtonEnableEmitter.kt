package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.FlowCollector

internal class ButtonEnableEmitter<T>(private val f: ResEditFragment) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Nullable cast: null is allowed, but a non-String value throws ClassCastException.
        value as String?
        // The input fields are editable only while no value is set
        f.binding.run {
            subject.isEnabled = value == null
            name.isEnabled = value == null
            body.isEnabled = value == null
        }
    }
}
