package jp.lorvavan.a2chMate.ui.reslist.searchnav

import android.os.Parcelable
import common.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchItem(
    val query: String,
    val mode: Int
) : Parcelable {

    /**
     * Missing keys give an empty query and mode 0.
     */
    constructor(jo: Json.JsonObject) : this(
        query = jo.opt("query", ""),
        mode = jo.opt("mode", 0)
    )

    override fun toString(): String = "SearchItem(a=$query, d=$mode)"
}
