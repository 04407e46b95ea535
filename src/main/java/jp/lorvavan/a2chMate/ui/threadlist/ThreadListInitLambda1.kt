/*
 * For one board and one filtered list, merges the five view-model flows that affect list building.
 * It emits a new ListBuildingParams, built by threadListInitLambda2, whenever any of them changes.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import jp.lorvavan.a2chMate.client.BBSUrlInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import o.DebugLog

/**
 * threadList ごとに、ソート・キーワード・設定・検索文字列などの Flow を combine して
 * ListBuildingParams を流す。
 */
internal suspend fun FlowCollector<ThreadListViewModel.ListBuildingParams>.threadListInitLambda1(
    viewModel: ThreadListViewModel,
    boardUrl: BBSUrlInfo,
    value: ThreadListViewModel.ThreadList?,
) {
    DebugLog.d("ListBuildingParams生成1")
    // No params appear until each of the five flows has emitted at least once. After that, every
    // emission pairs the new value with the latest values of the other flows.
    emitAll(
        combine(
            viewModel.uiSortFlow,
            viewModel.keywordsFlow,
            viewModel.sortIdFlow,
            viewModel.prefsFlow,
            viewModel.searchTextFlow,
        ) { sortParam, keywords, sortId, prefs, searchText ->
            threadListInitLambda2(viewModel, boardUrl, value, sortParam, keywords, sortId, prefs, searchText)
        }
    )
}
