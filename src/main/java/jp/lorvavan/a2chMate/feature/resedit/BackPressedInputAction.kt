/*
 * When invoked, hands the stored URI list to send on the view model's URI handler.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class BackPressedInputAction(
    private val viewModel: ResEditFragmentViewModel,
    private val uris: List<android.net.Uri>
) {
    suspend operator fun invoke() {
        ResEditFragmentViewModel.getUriHandler(viewModel).send(uris)
    }
}
