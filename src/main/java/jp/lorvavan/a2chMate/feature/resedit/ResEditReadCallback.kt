/*
 * Task callback that discards the result of the reload started after a post.
 */
package jp.lorvavan.a2chMate.feature.resedit

import o.TaskCallback

class ResEditReadCallback : TaskCallback<Any>() {
    override fun onResult(result: Any?) {
        // 結果は使わない
    }
}
