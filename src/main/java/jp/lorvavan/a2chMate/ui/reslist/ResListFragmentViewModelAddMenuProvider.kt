/*
 * Packs a search word, a request type and a board into one request and hands it to the view
 * model's search request channel.
 */
package jp.lorvavan.a2chMate.ui.reslist

import jp.lorvavan.a2chMate.client.BoardID
import o.RequestType

/**
 * [word]・[type]・[boardId] をまとめたリクエストをチャネルへ送る。
 */
internal suspend fun ResListFragmentViewModel.addMenuProviderEffect(
    word: String,
    type: RequestType,
    boardId: BoardID,
) {
    // The request takes the arguments in parameter order: word, then type, then board.
    searchRequests.send(
        ResListFragmentViewModel.RemoteActionCompatParcelizer(
            word,
            type,
            boardId,
        )
    )
}
