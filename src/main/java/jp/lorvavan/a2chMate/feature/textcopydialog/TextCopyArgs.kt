/*
 * Carries text and a start/end selection, parcelable so it can be passed as saved-state arguments.
 */
package jp.lorvavan.a2chMate.feature.textcopydialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TextCopyArgs(
    val text: String,
    val start: Int,
    val end: Int,
) : Parcelable {

    override fun toString(): String = "TextCopyArgs(a=$text, b=$start, c=$end)"
}
