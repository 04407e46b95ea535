package jp.lorvavan.a2chMate.feature.resedit

import common.ResultCallback

/**
 * Ignores every result, including null.
 */
class ResEditWriteCallback : ResultCallback<Any>() {
    override fun onResult(result: Any?) {
        // 結果は使わない
    }
}
