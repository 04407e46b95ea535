/*
 * Suspends while collecting nameFlow, and applies each emitted name to the post through
 * ResEditFragmentViewModel5_4.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal suspend fun ResEditFragmentViewModel.collectNames() =
        ResEditFragmentViewModel.nameFlow(this).collect(ResEditFragmentViewModel5_4(this))
