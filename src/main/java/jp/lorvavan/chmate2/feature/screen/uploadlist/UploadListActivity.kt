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

    /** Opens the upload list for the editor; the result is the link picked (EXTRA_TEXT), or null. */
    class PickContract : androidx.activity.result.contract.ActivityResultContract<Void?, String?>() {
        override fun createIntent(context: android.content.Context, input: Void?) =
            android.content.Intent(context, UploadListActivity::class.java)

        override fun parseResult(resultCode: Int, intent: android.content.Intent?): String? =
            intent?.getStringExtra(android.content.Intent.EXTRA_TEXT)
    }
}
