/*
 * Uses a shared boolean ref so that a null counts as a removed ad only after some non-null ad has
 * been seen.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import o.ThreadListEvent
import o.isExpressAd

/**
 * 広告を一度受け取った後に null が流れてきたとき、板が表示中であれば
 * ThreadListEvent.AdRemoved を送信する。
 */
internal class AdCollector(
    private val adSeen: Ref.BooleanRef,
    private val viewModel: ThreadListViewModel,
) : FlowCollector<isExpressAd?> {
    override suspend fun emit(value: isExpressAd?) {
        if (value != null) {
            adSeen.element = true
        } else if (adSeen.element && viewModel.boardUrl.value != null) {
            // A null that comes before any ad, or while boardUrl is null, sends nothing.
            viewModel.eventChannel.send(ThreadListEvent.AdRemoved)
        }
    }
}
