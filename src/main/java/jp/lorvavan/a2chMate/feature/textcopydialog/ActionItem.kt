package jp.lorvavan.a2chMate.feature.textcopydialog

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One toolbar button of the text copy screen: its icon and what a tap does (true when handled).
 */
class ActionItem(
    val icon: ImageVector,
    val onClick: () -> Boolean,
)
