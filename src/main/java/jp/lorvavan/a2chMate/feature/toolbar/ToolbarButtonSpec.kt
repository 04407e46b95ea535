/*
 * Parcelable value for one toolbar button, holding its start, row, column, span and an enabled
 * flag.
 */
package jp.lorvavan.a2chMate.feature.toolbar

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ToolbarButtonSpec(
    public val startIndex: Int,
    public val rowIndex: Int,
    public val columnIndex: Int,
    public val span: Int,
    public val enabled: Boolean
) : Parcelable {

    /**
     * Prints the fields under single-letter labels, not under their property names.
     */
    override fun toString(): String =
        "ToolbarButtonSpec(c=$startIndex, e=$rowIndex, a=$columnIndex, b=$span, d=$enabled)"

    companion object
}
