/*
 * Calls the view model to get the tailing controller's reload request, which may be null.
 */
package jp.lorvavan.a2chMate.ui.reslist

internal class ResListFragmentViewModelReloadRequestReference(
    private val receiver: jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModel
) {
    operator fun invoke(): Boolean? {
        return receiver.reloadRequestFromTailingController()
    }
}
