/*
 * Task callback whose onResult ignores the result entirely.
 */
package jp.lorvavan.a2chMate.feature.resedit

import o.TaskCallback

class ResEditWriteCallback : TaskCallback<Any>() {
    override fun onResult(result: Any?) {
        // 結果は使わない
    }
}
