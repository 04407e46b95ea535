/*
 * Suspends while collecting checkBoxChecked, copying each value to the check box.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal suspend fun ResEditFragment.collectChecked() {

    viewModel.checkBoxChecked.collect(CheckedEmitter(this))
}
