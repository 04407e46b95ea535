/*
 * Suspends while collecting hideButton, showing the button only when it is false.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal suspend fun ResEditFragment.collectButtonVisibility() {
    viewModel.hideButton.collect(ButtonVisibilityEmitter(this))
}
