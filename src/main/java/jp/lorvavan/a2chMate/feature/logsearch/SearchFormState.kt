/*
 * Holds the log search form's query, name, mail and option flags as an immutable Parcelable value.
 */
package jp.lorvavan.a2chMate.feature.logsearch

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchFormState(
    val query: String,
    val name: String,
    val mail: String,
    val ignoreCase: Boolean,
    val regexp: Boolean,
    val header: Boolean,
    val body: Boolean,
    val threadOnly: Boolean,
    val newestFirst: Boolean,
    val caseSensitive: Boolean,
) : Parcelable {
    /**
     * Labels each field with a single letter instead of its property name.
     */
    override fun toString(): String =
        "SearchFormState(e=$query, b=$name, a=$mail, c=$ignoreCase, d=$regexp, h=$header, i=$body, j=$threadOnly, g=$newestFirst, f=$caseSensitive)"
}
