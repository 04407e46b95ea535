/*
 * Flow collector that discards every value, for cases where only keeping a collection running
 * matters.
 */
package jp.lorvavan.a2chMate.fragment

import kotlinx.coroutines.flow.FlowCollector

object NoopCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
