/*
 * Adapts a stream of NG settings into a stream of filtered lists for one fixed list and board.
 * Each collect subscribes to the source again, and every emitted value is used to filter the list
 * through partitionThreads.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import jp.lorvavan.a2chMate.client.BBSUrlInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.DebugLog
import o.FirstPartyScopes

/**
 * 上流から NG 設定を受け取るたびに、list に NG を適用した結果を流す。
 * list が null のときは null を流す。
 */
class ThreadListInitLambda3(
    private val source: Flow<FirstPartyScopes>,
    private val list: List<Any?>?,
    private val viewModel: ThreadListViewModel,
    private val boardUrl: BBSUrlInfo,
) : Flow<ThreadListViewModel.ThreadList?> {
    override suspend fun collect(collector: FlowCollector<ThreadListViewModel.ThreadList?>) {
        source.collect(object : FlowCollector<FirstPartyScopes> {
            override suspend fun emit(value: FirstPartyScopes) {
                // A null list still emits null once for each NG value, so downstream sees an
                // emission for every settings change.
                val newList = if (list == null) {
                    null
                } else {
                    DebugLog.d("threadList にNG適用")
                    ThreadListViewModel.partitionThreads(viewModel, list, value, boardUrl)
                }
                collector.emit(newList)
            }
        })
    }
}
