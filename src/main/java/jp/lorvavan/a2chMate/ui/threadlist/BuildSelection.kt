/*
 * Keeps the selected id only if some item in the list has that id. For example, id 5 with items 1
 * and 2 gives a null selection.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import common.ThreadListItem
import common.ThreadListSelection

/**
 * 一覧に存在しないIDの選択を解除した選択状態を作成する
 */
internal fun buildSelection(data: List<ThreadListItem>, isFull: Boolean, selectedBoardId: Long?): ThreadListSelection {
    return ThreadListSelection(
        data,
        if (selectedBoardId != null &&
            data.none { it.id == selectedBoardId }
        ) {
            null
        } else {
            selectedBoardId
        },
        isFull
    )
}
