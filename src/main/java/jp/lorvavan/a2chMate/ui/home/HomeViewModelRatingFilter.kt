/*
 * Maps each section from the source flow to a Boolean that is true when its kind is 104, or when
 * it is 100 and the view model's layout display mode is 1. The display mode is read at each
 * emission, not at construction.
 */
package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeViewModelRatingFilter(
    private val source: Flow<HomeViewModel.Section>,
    private val viewModel: HomeViewModel
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { section ->
            collector.emit(
                (viewModel.layoutSettings.value.displayMode == 1 && section.kind == 100) ||
                        section.kind == 104
            )
        }
    }
}
