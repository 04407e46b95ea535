/*
 * Parcelable default toolbar layout with an optional name, two gravities and ordered button specs;
 * the view model reads it from saved state.
 */
package jp.lorvavan.a2chMate.feature.toolbar

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import o.ToolbarGravity

@Parcelize
data class ToolbarDefault(
    val name: String?,
    val primaryGravity: ToolbarGravity,
    val secondaryGravity: ToolbarGravity,
    val buttons: List<ToolbarButtonSpec>
) : Parcelable {

    override fun toString(): String =
        "ToolbarDefault(c=$name, a=$primaryGravity, d=$secondaryGravity, b=$buttons)"
}
