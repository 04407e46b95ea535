/*
 * Starts the home screen's long-lived flow collectors in the given scope, each in its own
 * coroutine. The function returns once they are launched, and they stop only when the scope is
 * cancelled. Keyword, check-worker, change, new-reply, auto-check progress and last-check-time
 * flows each refresh the fragment's status text, thread lists, result dialog, progress or time
 * label. The progress collector starts only when the host activity is a HomeActivity.
 */
package jp.lorvavan.a2chMate.fragment

import common.AppLog
import common.ChangeNotifier
import common.Progress
import jp.lorvavan.a2chMate.activity.HomeActivity
import jp.lorvavan.a2chMate.autocheck.AutoCheckWork
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import o.zzclb

internal suspend fun collectHomeFlows(
    fragment: HomeFragment,
    scope: kotlinx.coroutines.CoroutineScope,
) {
    scope.launch {
        KeywordStore.keywordFlow
            .collectLatest {
                launchCacheThreadKeywords()
            }
    }
    scope.launch {
        CheckThreadKeywordWorker.nextExecutionText
            .collect {
                fragment.updateStatusText()
            }
    }
    scope.launch {
        CheckThreadKeywordWorker.resultSummaryText
            .collect {
                fragment.updateStatusText()
            }
    }
    scope.launch {
        CheckThreadKeywordWorker.matchedResultSummary
            .collect {
                // Skips null results, and skips them when the dialog may not open automatically
                // right now.
                if (it == null || !CheckThreadKeywordResultDialog.canDisplayAutomatically()) {
                    return@collect
                }
                CheckThreadKeywordResultDialog.open(
                    fragment.requireContext(),
                    it,
                    fragment::openMatchedKeywordThread,
                )
            }
    }
    scope.launch {
        CheckThreadKeywordWorker.runningState
            .collect {
                fragment.updateStatusText()
            }
    }
    scope.launch {
        // app must be non-null here, because the double-bang throws otherwise.
        ChangeNotifier.getInstance(fragment.app!!).changes
            .collect {
                HomeFragment.requestRatingsUpdate(fragment)
            }
    }
    scope.launch {
        zzclb.c(AutoCheckWork.newResFoundFlow()).collect { num ->
            val count = (num as Number).toLong()
            AppLog.e("newResFound collect num:${count}")
            fragment.reloadThreads(false)
            HomeFragment.reloadSorted(fragment)
            if (count == 0L) {
                fragment.onNoNewResFound()
            }
        }
    }
    if (fragment.requireActivity() is HomeActivity) {
        scope.launch {
            AutoCheckWork.progressFlow().collect { progress ->
                // Button 5 shows whether an auto check is running.
                fragment.viewHolder?.buttonBar?.setButtonImageLevel(5, if (progress == null) 0 else 1)
                if (progress != null) {
                    AppLog.e("autoCheckWorkProgress update")
                    fragment.viewModel().progress.update(Progress(progress.current, progress.max))
                } else {
                    AppLog.e("autoCheckWorkProgress finished")
                    // A null progress means the check has ended, so the bar is set to full, 100 of
                    // 100.
                    fragment.viewModel().progress.update(Progress(100, 100))
                }
            }
        }
    }
    scope.launch {
        PreferenceHelper.getLastCheckTimeF()
            .collect {
                fragment.viewHolder?.updateTimeText()
            }
    }
}
