/*
 * Cold flow that, on each collection, re-collects the work-state source and turns every emission
 * into a progress value.
 */
package jp.lorvavan.a2chMate.ui.boardlist

import common.LoadProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BbsMenuProgressFlow(private val source: Flow<*>, private val target: BoardListViewModel) : Flow<LoadProgress> {

    override suspend fun collect(c : FlowCollector<LoadProgress>) {
        source.collect(BbsMenuCollector<Any?>(c, target))
    }
}
