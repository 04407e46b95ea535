/*
 * Wraps an exception, message and optional URL in a ThreadListEvent.Error and suspends until the
 * event channel accepts it.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import o.ThreadListEvent

/**
 * [ThreadListEvent.Error]を送信する
 */
internal suspend fun ThreadListViewModel.sendErrorEvent(exception: Exception, message: String, url: String?) {
    eventChannel.send(ThreadListEvent.Error(exception, message, url))
}
