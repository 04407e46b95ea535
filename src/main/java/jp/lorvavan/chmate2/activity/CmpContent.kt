package jp.lorvavan.chmate2.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * The content of a Compose screen hosted by CmpActivity: by default CmpActivity's own content
 * (the archive root, CmpActivity.content); the screens built on it (SalvageActivity,
 * EventInboxActivity) override Content().
 */
interface CmpContent {
    @Composable
    fun Content() {
        CmpActivity.content(this as CmpActivity, currentComposer, 0)
    }
}
