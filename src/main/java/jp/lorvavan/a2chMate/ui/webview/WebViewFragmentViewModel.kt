/*
 * Exposes the web view fragment's data URI and shared text, read once from saved state. Either
 * value is null when absent.
 */
package jp.lorvavan.a2chMate.ui.webview

import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class WebViewFragmentViewModel @Inject constructor(
    val savedState: SavedStateHandle
) : ViewModel() {

    val dataUri = savedState.get<String>("_data")
    val sharedText = savedState.get<String>(Intent.EXTRA_TEXT)
}
