/*
 * Cold flow turning each emitted query into a compiled matcher or null, re-collecting the source
 * for each collector.
 */
package jp.lorvavan.a2chMate.ui.boardlist

import java.util.regex.Matcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BoardListViewModelMatcherFlow(private val source : Flow<*>) : Flow<Matcher?> {

    override suspend fun collect(p1 : FlowCollector<Matcher?>) = source.collect(MatcherCollector<Any?>(p1))

}
