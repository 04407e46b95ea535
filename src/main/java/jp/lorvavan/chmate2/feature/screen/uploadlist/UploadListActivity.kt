package jp.lorvavan.chmate2.feature.screen.uploadlist

import androidx.compose.runtime.Composable
import dagger.hilt.android.AndroidEntryPoint

/** The upload history screen: back closes it. */
@AndroidEntryPoint
class UploadListActivity : Hilt_UploadListActivity() {
    @Composable
    override fun Content() {
        UploadListScreen(onBack = { finish() })
    }
}
