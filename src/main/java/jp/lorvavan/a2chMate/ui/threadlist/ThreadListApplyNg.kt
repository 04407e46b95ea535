/*
 * Turns each list and board pair into a stream of NG-filtered lists. It looks up the board's NG
 * settings flow and forwards every list that ThreadListInitLambda3 derives from it.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.ng.NGWord
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import o.DebugLog

/**
 * threadList と boardUrlInfo の組ごとに、その板の NG 設定の Flow から
 * NG 適用済みの threadList を流す。
 */
internal suspend fun FlowCollector<ThreadListViewModel.ThreadList?>.threadListApplyNg(
    viewModel: ThreadListViewModel,
    pair: Pair<List<Any?>?, BBSUrlInfo>,
) {
    val list = pair.first
    val boardUrl = pair.second
    DebugLog.d("threadList, boardUrlInfo を処理")
    val ngSource = viewModel.ngRepository.ngSource()
    val boardId = boardUrl.boardId.value
    val ngFlow = NGWord.boardNgFlow(ngSource, boardId)
    // emitAll keeps collecting until the NG flow completes, so each NG value the flow emits
    // filters the same list again.
    emitAll(ThreadListInitLambda3(ngFlow, list, viewModel, boardUrl))
}
