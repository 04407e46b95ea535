/*
 * Receives each showConfigSource Boolean and emits downstream: true picks buildAcornState, false
 * picks buildLevelState, which is null when no level was read.
 */
package jp.lorvavan.a2chMate.bbs.a5ch.ui.donguri_bar

import o.getCurrentApplicationState
import kotlinx.coroutines.flow.FlowCollector

class EmitMapper(
    private val downstream: FlowCollector<getCurrentApplicationState?>,
    private val model: DonguriBarViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(
            if (value) {
                model.buildAcornState()
            } else {
                model.buildLevelState()
            }
        )
    }
}
