package jp.lorvavan.chmate2.ui.s2msetting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint

/**
 * The S2M sync settings: S2MSettingScreen on S2MSettingViewModel. The Hilt base runs the app's
 * hidden check in onCreate before the screen is set.
 */
@AndroidEntryPoint
class S2MSettingActivity : Hilt_S2MSettingActivity() {
    private val viewModel: S2MSettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            S2MSettingScreen(viewModel, onBack = { finish() })
        }
    }
}
