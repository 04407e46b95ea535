/*
 * A cold Flow: each collect subscribes anew to the Boolean upstream and routes every value through
 * a fresh EmitMapper to the collector.
 */
package jp.lorvavan.a2chMate.bbs.a5ch.ui.donguri_bar

import o.getCurrentApplicationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StateMapper(
    private val upstream: Flow<Boolean>,
    private val model: DonguriBarViewModel,
) : Flow<getCurrentApplicationState?> {
    override suspend fun collect(collector: FlowCollector<getCurrentApplicationState?>) {
        upstream.collect(EmitMapper(collector, model))
    }
}
