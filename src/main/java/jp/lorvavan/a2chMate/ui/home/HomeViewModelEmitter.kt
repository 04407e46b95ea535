/*
 * Sends one Unit value to the collector it is given each time it is invoked.
 */
package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.FlowCollector

internal class HomeViewModelEmitter {
    suspend operator fun invoke(collector: FlowCollector<Unit>) {
        collector.emit(Unit)
    }
}
