/*
 * Shows the thread-only view only in Thread mode and the res-only check box only in Res mode.
 */
package jp.lorvavan.a2chMate.feature.resedit

import androidx.core.view.isVisible

internal fun ResEditFragment.updateViewsForMode() {
    val mode = viewModel.mode
    binding.threadOnlyView.run {
        isVisible = mode == ResEditFragmentViewModel.Mode.Thread
    }
    binding.resOnlyCheckBox.run {
        isVisible = mode == ResEditFragmentViewModel.Mode.Res
    }
}
