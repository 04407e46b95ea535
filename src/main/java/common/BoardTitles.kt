package common

import android.content.Context
import jp.lorvavan.a2chMate.R

object BoardTitles {
    /** The board's name, or "(key)" for a board the menu gave no name. */
    @JvmStatic
    fun displayTitle(board: Board, context: Context): String =
        board.name.ifBlank { context.getString(R.string.board_untitled, board.id.key) }
}
