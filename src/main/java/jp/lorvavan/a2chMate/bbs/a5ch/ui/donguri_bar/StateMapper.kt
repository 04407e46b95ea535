package jp.lorvavan.a2chMate.bbs.a5ch.ui.donguri_bar

import o.getCurrentApplicationState
import o.zzcol
import o.zzcom

class StateMapper(
    private val upstream: zzcol<Boolean>,
    private val model: DonguriBarViewModel,
) : zzcol<getCurrentApplicationState?> {
    /**
     * Each upstream flag value rebuilds the state from the model.
     */
    override suspend fun collect(collector: zzcom<getCurrentApplicationState?>) {
        upstream.collect(EmitMapper(collector, model))
    }
}
