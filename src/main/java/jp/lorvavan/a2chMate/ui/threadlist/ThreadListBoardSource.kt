/*
 * Builds the source stream for one board. The shared list source, the prefs and that board's
 * update notifications are merged, and each result of threadListCombineBoardSource is emitted.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import androidx.lifecycle.viewModelScope
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn

/**
 * 板ごとに、一覧の元データ・設定・板の更新通知を combine した Flow を流す。
 * 更新通知は viewModelScope で StateFlow にして初期値 Unit から始める。
 */
internal suspend fun FlowCollector<Any?>.threadListBoardSource(
    viewModel: ThreadListViewModel,
    boardUrl: BBSUrlInfo,
) {
    val boardUpdates = viewModel.boardNotifier.updates(boardUrl.boardId.value)
    emitAll(
        combine(
            viewModel.listSourceFlow,
            viewModel.prefsFlow,
            boardUpdates.stateIn(viewModel.viewModelScope, SharingStarted.Lazily, Unit),
        ) { source, prefs, update ->
            threadListCombineBoardSource(viewModel, source, prefs, update)
        }
    )
}
