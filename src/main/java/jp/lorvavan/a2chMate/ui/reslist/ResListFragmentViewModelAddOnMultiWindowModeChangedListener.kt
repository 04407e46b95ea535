/*
 * For a URL info, picks either a thread query flow or a single null, then forwards everything the
 * picked flow emits into the given collector.
 */
package jp.lorvavan.a2chMate.ui.reslist

import jp.lorvavan.a2chMate.client.BBSUrlInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import o.QueryFlowBlock
import o.zzcoo

/**
 * [p] がアンカーなしでスレッドを指していれば、そのスレッドの問い合わせ結果を流す。
 * それ以外は null だけを流す。
 */
internal suspend fun ResListFragmentViewModel.addOnMultiWindowModeChangedEffect(
    q: FlowCollector<Any?>,
    p: BBSUrlInfo?,
) {
    // A null URL, a missing thread key or any anchor at all takes the null branch.
    val flow: Flow<Any?> = if (p != null && p.threadKey != null && p.anchor == null) {
        val up = threadStore.dao.query(p.boardId.key, p.threadKey)
        zzcoo.b(ReportingFlow(zzcoo.c(QueryFlowBlock(up, null))))
    } else {
        flowOf(null)
    }
    // Suspends until the picked flow completes.
    q.emitAll(flow)
}
