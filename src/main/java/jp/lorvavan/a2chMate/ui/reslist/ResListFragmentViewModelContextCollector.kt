/*
 * Turns each incoming URL info into its board's data through the view model's board store and
 * passes the result downstream.
 */
package jp.lorvavan.a2chMate.ui.reslist

import jp.lorvavan.a2chMate.client.BBSUrlInfo
import kotlinx.coroutines.flow.FlowCollector
import o.BoardData

/**
 * 受け取った [BBSUrlInfo] の板に対応する [BoardData.ComponentActivity] を下流へ送る。
 * null を受け取った場合は null を送る。
 */
internal class ContextAvailableCollector(
    private val downstream: FlowCollector<BoardData.ComponentActivity?>,
    private val vm: ResListFragmentViewModel,
) : FlowCollector<BBSUrlInfo?> {
    override suspend fun emit(value: BBSUrlInfo?) {
        // Only the board ID is used for the lookup, and a null input skips the store entirely.
        val activity = value?.let { vm.boardStore.find(it.boardId) }
        downstream.emit(activity)
    }
}
