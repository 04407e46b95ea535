/*
 * Emits the stored board data for the current board, or null when either the URL info or its board
 * ID is not set yet.
 */
package jp.lorvavan.a2chMate.feature.resedit

import common.BoardData
import jp.lorvavan.a2chMate.client.BoardID
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ResEditFragmentViewModel.emitBoardStore(collector: FlowCollector<BoardData?>) {
    val info = urlInfo
    val boardData = if (info == null) null else {
        val boardId: BoardID? = info.boardId.value
        if (boardId == null) null else repository.get(boardId)
    }
    collector.emit(boardData)
}
