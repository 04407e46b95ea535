/*
 * Redraws the whole adapter on each ratingCalculator emission, skipped while adapter is null.
 */
package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.collect

internal suspend fun HomeFragment.observeThreads()
   = viewModel().run {
    ratingCalculator.flow.collect {
        adapter?.notifyDataSetChanged()
    }
}
