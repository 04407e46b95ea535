/*
 * Logs each Boolean it receives, then passes downstream that value ANDed with
 * NetworkUtils.isMobileNetwork checked on the view model's context.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.content.Context
import o.Logger
import common.NetworkUtils
import kotlinx.coroutines.flow.FlowCollector

// 値をログに出し、コンテキストの判定と合わせて下流に流す
class BackPressedCollector(
    private val downstream: FlowCollector<Boolean>,
    private val viewModel: ResEditFragmentViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.d("モバイルネットワークを使用 $value")
        // The && short-circuits, so the network check runs only when value is true.
        downstream.emit(
            value && NetworkUtils.isMobileNetwork(viewModel.context as Context)
        )
    }
}
