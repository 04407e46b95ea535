/*
 * Runs as the transform of threadListInitLambda1's combine. It logs its inputs, showing only
 * whether keywords is non-null, then passes them into the params.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import jp.lorvavan.a2chMate.client.BBSUrlInfo
import o.ApiApiOptionsHasAccountOptions
import o.DebugLog
import o.SortId

/**
 * combine した各値から ListBuildingParams を生成する。
 */
internal fun threadListInitLambda2(
    viewModel: ThreadListViewModel,
    boardUrl: BBSUrlInfo,
    threadList: ThreadListViewModel.ThreadList?,
    sortParam: ThreadListViewModel.UiSortState,
    keywords: List<Any?>?,
    sortId: SortId,
    prefs: ApiApiOptionsHasAccountOptions,
    searchText: String?,
): ThreadListViewModel.ListBuildingParams {
    DebugLog.d("ListBuildingParams生成2 sortParam=$sortParam keyword=${keywords != null}  prefs: $prefs searchText=$searchText")
    // viewModel.activity!! throws a NullPointerException when activity is null, which fails the
    // combine flow, so an activity must be attached.
    return ThreadListViewModel.ListBuildingParams(boardUrl, sortParam, keywords, sortId, prefs, threadList, searchText, viewModel.activity!!)
}
