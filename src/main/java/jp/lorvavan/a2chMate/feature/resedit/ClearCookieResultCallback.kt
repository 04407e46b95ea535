/*
 * Adapts the view model's cookie-clearing result handler to a Boolean-to-Unit function, forwarding
 * each result unchanged.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class ClearCookieResultCallback(
    private val receiver: ResEditFragmentViewModel
) : Function1<Boolean, Unit> {
    fun onClearCookieResult2(success: Boolean) {
        receiver.onClearCookieResult(success)
    }
    override operator fun invoke(p1: Boolean): Unit {
        onClearCookieResult2(p1)
    }
}
