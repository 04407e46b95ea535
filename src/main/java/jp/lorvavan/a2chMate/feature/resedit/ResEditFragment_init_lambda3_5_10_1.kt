/*
 * Applies each panel state to the panel binding: it shows or hides the container and, when the
 * panel is visible, updates the progress bar, image and text.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class ResEditFragment_init_lambda3_5_10_1(
    private val fragment: ResEditFragment,
) : FlowCollector<ResEditFragmentViewModel.PanelState> {
    override suspend fun emit(value: ResEditFragmentViewModel.PanelState) {
        // With no binding there is no view to update, so the state is dropped.
        val sc = ResEditFragment.accessPanelBinding( fragment) ?: return
        sc.container.visibility = if (value.isVisible) View.VISIBLE else View.GONE
        // A hidden panel skips the inner updates and keeps its old progress, image and text.
        if (value.isVisible == false) return
        sc.progressBar.visibility = if (value.isLoading) View.VISIBLE else View.GONE
        sc.labelView.setImageUrl(value.imageUrl)
        sc.labelView.setText(value.text)
    }
}
