/*
 * Suspends, feeding each view model uiState value to an RCollector.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal suspend fun ResEditFragment.collectRFlow() {
    viewModel.uiState.collect(RCollector(this))
}
