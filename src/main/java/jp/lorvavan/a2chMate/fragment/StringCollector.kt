/*
 * Writes each emitted value, cast to String, into the title slot of the fragment's state holder.
 */
package jp.lorvavan.a2chMate.fragment

import kotlinx.coroutines.flow.FlowCollector

class StringCollector<T>(
    private val fragment: HomeFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        fragment.stateHolder().title.set(value as String)
    }
}
