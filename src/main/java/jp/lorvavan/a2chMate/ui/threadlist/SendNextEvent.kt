/*
 * Sends a ThreadListEvent.Next with the given URL info and suspends until the event channel
 * accepts it.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import o.ThreadListEvent
import jp.lorvavan.a2chMate.client.BBSUrlInfo

/**
 * [ThreadListEvent.Next]を送信する
 */
internal suspend fun ThreadListViewModel.sendNextEvent(next: BBSUrlInfo) {
    eventChannel.send(ThreadListEvent.Next(next))
}
