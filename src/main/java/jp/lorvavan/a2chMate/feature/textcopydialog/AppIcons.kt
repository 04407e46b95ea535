/*
 * Builds the close action's cross on the first call to action() and keeps it in a private field,
 * so later calls return that same ImageVector. The cross is two gray strokes of width 2 with round
 * caps.
 */
package jp.lorvavan.a2chMate.feature.textcopydialog

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Icons of the text copy screen, drawn as vectors (24x24).
 */
object AppIcons {
    /**
     * Null until the first action() call; the also block at the end of the builder chain fills it.
     */
    private var close: ImageVector? = null

    /** The close action's icon: a cross. */
    fun action(): ImageVector = close ?: ImageVector.Builder(
        name = "Close",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).path(
        stroke = SolidColor(Color.Gray),
        strokeLineWidth = 2f,
        strokeLineCap = StrokeCap.Round,
    ) {
        // Two diagonals, (6,6) to (18,18) and (18,6) to (6,18), which leave a 6-unit margin on
        // each side of the 24-unit viewport.
        moveTo(6f, 6f)
        lineTo(18f, 18f)
        moveTo(18f, 6f)
        lineTo(6f, 18f)
    }.build().also { close = it }
}
