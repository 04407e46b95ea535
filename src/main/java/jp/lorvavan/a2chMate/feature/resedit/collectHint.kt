/*
 * Suspends while collecting subjectHint, applying each non-null string as the subject hint.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal suspend fun ResEditFragment.collectHint() = viewModel.subjectHint.collect(HintEmitter(this))
