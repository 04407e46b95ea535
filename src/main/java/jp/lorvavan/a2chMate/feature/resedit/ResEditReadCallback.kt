package jp.lorvavan.a2chMate.feature.resedit

import common.ResultCallback

/**
 * Used for the reload after a successful post; its result is ignored.
 */
class ResEditReadCallback : ResultCallback<Any>() {
    override fun onResult(result: Any?) {
        // 結果は使わない
    }
}
