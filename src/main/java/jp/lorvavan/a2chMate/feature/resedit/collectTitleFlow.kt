/*
 * Suspends while collecting title, setting toolbar and, unless tablet home, activity titles.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal suspend fun ResEditFragment.collectTitleFlow() {
    viewModel.title.collect(TitleEmitter(this))
}
