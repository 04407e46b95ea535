/*
 * Holds one search query and its mode. It is parcelable and can be built from a JSON object, where
 * a missing query becomes "" and a missing mode becomes 0.
 */
package jp.lorvavan.a2chMate.ui.reslist.searchnav

import android.os.Parcelable
import o.JsonParser
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchItem(
    val query: String,
    val mode: Int
) : Parcelable {

    constructor(jo: JsonParser.JsonObject) : this(
        query = jo.getString("query", ""),
        mode = jo.getInt("mode", 0)
    )

    override fun toString(): String = "SearchItem(a=$query, d=$mode)"
}
