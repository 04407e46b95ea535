package jp.lorvavan.a2chMate.ui.reslist

import jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModel.ReadMode
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

// Waits for a track other than the current one, then starts the first load.
internal suspend fun ResListFragmentViewModel.awaitFirstTrack() {
    tracks
        .filter { it != latestTrack() }
        .first()
        .also {
            // If the flag was already true, load from cache only; otherwise load cache first. The
            // flag is true afterwards either way.
            val invalidate = flagState.value
            flagState.value = true
            load(
                if (invalidate) {
                    ReadMode.CacheOnly
                } else {
                    ReadMode.CacheFirst
                },
                false
            )
        }
}
