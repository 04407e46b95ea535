package common

import jp.lorvavan.a2chMate.data.Keyword
import o.ListOptions

/**
 * What the home list shows: the list (sortId: ListRepository.SORT_*), its order (sortIndex:
 * ListRepository.ORDER_*), the display options, the rows when already read (null: read them), and
 * the keywords a title must match (null: no keyword filter).
 */
data class ListRequest(
    val sortId: Int,
    val sortIndex: Int,
    val options: ListOptions,
    val content: ListContent?,
    val keywords: List<Keyword>?,
)
