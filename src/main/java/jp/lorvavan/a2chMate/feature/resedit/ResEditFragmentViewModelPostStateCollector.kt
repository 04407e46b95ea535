/*
 * Derives a PostState for each thread that upstream emits: whether its text is empty and whether
 * its response count has reached a stop limit. The limit depends on viewModel.urlInfo and
 * viewModel.settings, which are read again at every emission, so later values reflect changes to
 * them.
 */
package jp.lorvavan.a2chMate.feature.resedit

import jp.lorvavan.a2chMate.client.BBSUrlInfo
import kotlinx.coroutines.flow.FlowCollector
import o.SettingsStore
import o.TextUtil
import o.ThreadInfo

internal class ResEditFragmentViewModelPostStateCollector<T>(
    private val collector: FlowCollector<ResEditFragmentViewModel.PostState>,
    private val viewModel: ResEditFragmentViewModel
) : FlowCollector<T> {
    public override suspend fun emit(value: T): Unit {
        val threadInfo = (value as ThreadInfo?)
        val bbsUrlInfo: BBSUrlInfo? = viewModel.urlInfo
        // Without both a thread and urlInfo, the state is PostState(false, false).
        val postState = if ((threadInfo != null) && (bbsUrlInfo != null)) {
            // These BBS types stop a thread at 1000 responses; others use the configured limit.
            val num = bbsUrlInfo.bbsType.let<Int, Int>(
                block = { num: Int ->
                    when (num) {
                        1, 2, 4 -> 1000
                        else -> Int.MAX_VALUE
                    }
                }
            )
            // Int.MAX_VALUE marks a board type with no fixed cap; the BBS_THREAD_STOP setting then
            // decides, and the limit stays Int.MAX_VALUE when settings is null or the key is
            // unset.
            val picture = if (num == Int.MAX_VALUE) {
                val automaticSettings = viewModel.settings?.let<SettingsStore, Int>(
                    block = { automaticSettings: SettingsStore ->
                        automaticSettings.getInt("BBS_THREAD_STOP", Int.MAX_VALUE)
                    }
                )
                if (automaticSettings != null) {
                    automaticSettings
                } else {
                    num
                }
            } else {
                num
            }
            val isEmpty = TextUtil.isEmpty(threadInfo.text)
            // For example, bbsType 2 with resCount 1000 is stopped; an uncapped type with no
            // setting compares against Int.MAX_VALUE.
            val isStopped = threadInfo.resCount >= picture
            ResEditFragmentViewModel.PostState(isEmpty, isStopped)
        } else {
            ResEditFragmentViewModel.PostState(false, false)
        }
        collector.emit(postState)
    }
}
