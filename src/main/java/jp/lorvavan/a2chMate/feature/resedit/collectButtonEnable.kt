/*
 * Suspends while collecting lockMessage, toggling whether the input fields are enabled.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal suspend fun ResEditFragment.collectButtonEnable() {
    viewModel.lockMessage.collect(ButtonEnableEmitter(this))
}
