/*
 * Writes each emitted value, cast to a nullable String, into the summary slot of the fragment's
 * state holder.
 */
package jp.lorvavan.a2chMate.fragment

import kotlinx.coroutines.flow.FlowCollector

class TextCollector<T>(
    private val fragment: HomeFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        fragment.stateHolder().summary.set(value as String?)
    }
}
