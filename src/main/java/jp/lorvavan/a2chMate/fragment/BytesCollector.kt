/*
 * Stores each emitted flow value, cast to HomeState, in the bytes slot of the fragment's state
 * holder.
 */
package jp.lorvavan.a2chMate.fragment

import common.HomeState
import kotlinx.coroutines.flow.FlowCollector

class BytesCollector<T>(
    private val fragment: HomeFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        fragment.stateHolder().bytes.set(value as HomeState)
    }
}
