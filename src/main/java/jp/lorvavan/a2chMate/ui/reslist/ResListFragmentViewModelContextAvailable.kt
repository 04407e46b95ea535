/*
 * Turns a stream of URL infos into a stream of board data, with a new lookup collector made for
 * each collection.
 */
package jp.lorvavan.a2chMate.ui.reslist

import jp.lorvavan.a2chMate.client.BBSUrlInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.BoardData

/**
 * 上流の [BBSUrlInfo] を [ContextAvailableCollector] 経由で板データに変換して流す。
 */
internal class ContextAvailableFlow(
    private val upstream: Flow<BBSUrlInfo?>,
    private val vm: ResListFragmentViewModel,
) : Flow<BoardData.ComponentActivity?> {
    override suspend fun collect(collector: FlowCollector<BoardData.ComponentActivity?>) {
        // Each upstream value is looked up and emitted before the next one is collected.
        upstream.collect(ContextAvailableCollector(collector, vm))
    }
}
