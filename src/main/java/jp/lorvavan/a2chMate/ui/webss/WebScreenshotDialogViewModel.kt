/*
 * Supplies the web screenshot dialog's URL from its arguments, plus a crop rectangle kept in saved
 * state so it survives recreation. The rectangle is seeded from stored preferences the first time.
 */
package jp.lorvavan.a2chMate.ui.webss

import android.app.Application
import android.graphics.Rect
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import o.AppContainer

class WebScreenshotDialogViewModel @Inject constructor(
    private val application: Application,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    val prefs = AppContainer.from(application).prefs

    /**
     * Throws IllegalStateException if the dialog was opened without a url argument.
     */
    val url = checkNotNull(savedStateHandle.get<String>("url")) { "url == null" }
    val cropRect: MutableLiveData<Rect> = savedStateHandle.getLiveData("rect", Rect().also { r ->
        r.top = prefs.prefs.getInt("cropTop", 48)
        r.bottom = prefs.prefs.getInt("cropBottom", 200)
        r.bottom = r.top + 300
    })
}
