/*
 * Suspends while collecting headerText, writing each string to button, title and header.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal suspend fun ResEditFragment.collectTextFlow() {
    viewModel.headerText.collect(TextEmitter(this))
}
