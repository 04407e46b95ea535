/*
 * Yields the query only when it is non-empty and search is visible.
 */
package jp.lorvavan.a2chMate.ui.boardlist

import android.text.TextUtils

internal class ActiveQuerySelector {

    operator fun invoke(query : String?, visibility : Boolean) : String? = if (!TextUtils.isEmpty(query) && visibility) {
        query
    } else null
}
