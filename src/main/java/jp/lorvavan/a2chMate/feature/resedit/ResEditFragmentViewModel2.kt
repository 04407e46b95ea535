/*
 * Forwards every value from clearBodyResults to onClearBodyDialogResult, suspending until that
 * flow completes.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal suspend fun ResEditFragmentViewModel.collectClearBodyResults() =
        clearBodyResults.collect { value -> onClearBodyDialogResult(value) }
