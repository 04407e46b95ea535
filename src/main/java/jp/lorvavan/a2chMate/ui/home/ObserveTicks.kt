package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.collectLatest
import o.Ticker

suspend fun HomeFragment.observeTicks() {
    Ticker.tickFlow().collectLatest {
        // Skip the refresh while flag 2 is set, unless flag 8 is set too
        if (flags and 2 == 0 || flags and 8 != 0) {
            // Every tick redraws all rows, even when the data has not changed.
            adapter?.notifyDataSetChanged()
        }
    }
}
