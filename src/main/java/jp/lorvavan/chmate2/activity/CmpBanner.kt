package jp.lorvavan.chmate2.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The screen with the app's banner area under it (CmpActivity.bannerContent). The banner view is
 * the ad code's; this layout gives the content the room above it.
 */
@Composable
fun BannerArea(content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            content()
        }
    }
}
