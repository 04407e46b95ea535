/*
 * Writes the items of each non-null home state into the view model's itemsFlow; a null state is
 * dropped and the previous items stay.
 */
package jp.lorvavan.a2chMate.ui.home

import common.HomeState
import kotlinx.coroutines.flow.FlowCollector

internal class HomeViewModelMessageCollector(

    private val viewModel: HomeViewModel
) : FlowCollector<HomeState?> {
    override suspend fun emit(value: HomeState?) {
        if (value != null) {
            viewModel.itemsFlow.value = value!!.items
        }
    }
}
