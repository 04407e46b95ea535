/*
 * Streams the stored row for one board into the given collector. It builds a select query keyed by
 * the board id's raw value and wraps it in an observing flow. It then forwards the results
 * produced on the IO dispatcher.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import common.BoardQueries
import common.QueryFlows
import common.RowMapper
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.Dispatchers

/**
 * 板情報を取得する
 */
suspend fun ThreadListViewModel.boardFlow(emitter: FlowCollector<Any?>, boardUrlInfo: BBSUrlInfo) {
    val boardRepository = getBoardRepository()
    val boardKey = boardUrlInfo.boardId.value
    val boardQueries = boardRepository.boardQueries
    val query = boardQueries.SelectQuery(boardKey, RowMapper(BoardQueries.DefaultMapper.instance, boardQueries))
    // クエリを監視するフローの結果をそのまま流す
    val queryFlow = flow(QueryFlows.ObserveBlock(query, null))
    // emitAll suspends until the result flow completes, so the caller stays inside this call for
    // as long as the query is observed.
    emitter.emitAll(QueryFlows.ResultFlow(queryFlow, Dispatchers.IO))
}
