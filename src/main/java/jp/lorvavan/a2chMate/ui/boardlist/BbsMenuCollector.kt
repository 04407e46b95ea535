/*
 * Folds each list of BBS menu work states into one progress value and reports a failure message to
 * the view model when the failed work is the request it tracks.
 */
package jp.lorvavan.a2chMate.ui.boardlist

import androidx.work.WorkInfo
import common.AppLog
import common.LoadProgress
import common.WorkErrors
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns the BBS menu work states into progress: 99 while running, 100 otherwise.
 */
class BbsMenuCollector<T>(
    private val c: FlowCollector<LoadProgress>,
    private val e: BoardListViewModel) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        var dialog : LoadProgress? = null
        for (board in value as List<WorkInfo>) {
            if (board.state == WorkInfo.State.RUNNING) {
                dialog = LoadProgress(99, 100)
                // Stops at the first running entry, so failures listed after it go unreported that
                // pass.
                break
            } else if (board.state == WorkInfo.State.FAILED) {
                // Only a failure whose id equals the view model's uuid sets a message; while uuid
                // is null none does.
                if (board.id == e.uuid) {
                    AppLog.d("BBSMENU更新失敗")

                    e.statusMessage.value = WorkErrors.messageOf(board)
                }
            }
        }
        if (dialog == null) {
            dialog = LoadProgress(100, 100)
        }
        c.emit(dialog)
    }
}
