/*
 * Calls onTrackUpdated once for every value the tracks flow emits.
 */
package jp.lorvavan.a2chMate.ui.reslist

internal suspend fun ResListFragmentViewModel.observeTracks() {
    tracks.collect {
        onTrackUpdated()
    }
}
