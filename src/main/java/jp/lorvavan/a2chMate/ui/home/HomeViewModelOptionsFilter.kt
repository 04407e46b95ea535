/*
 * Turns each board catalog from the source flow into one HomeParams that pairs it with the section
 * kind and position, options and list fixed at construction. Nothing is cached: every collect call
 * collects the source again, and HomeParams values come out one per catalog, in source order.
 */
package jp.lorvavan.a2chMate.ui.home

import common.BoardCatalog
import common.HomeOptions
import common.HomeParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeViewModelOptionsFilter(
    private val source: Flow<BoardCatalog>,
    private val section: HomeViewModel.Section,
    private val options: HomeOptions,
    private val list: List<*>
) : Flow<HomeParams> {

    override suspend fun collect(collector: FlowCollector<HomeParams>) {
        source.collect { itemsInfo ->
            collector.emit(
                HomeParams(
                    section.kind,
                    section.position,
                    options,
                    itemsInfo,
                    list
                )
            )
        }
    }
}
