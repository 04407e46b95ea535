/*
 * Keeps the header title view in step with titleText while the calling coroutine stays active.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.collectLatest

/**
 * titleText を collectLatest し、タイトルの文字列と表示状態を更新する。
 * null のときはタイトルを隠す。
 */
internal suspend fun ThreadListFragment.threadListFragmentSuspend14() {
    // A newer title cancels any update still running for the previous one.
    viewModel.titleText.collectLatest {
        val header = headerHolder()
        run {
            header.titleView.text = it
            // A null title clears the text and hides the view.
            header.titleView.isVisible = it != null
        }
    }
}
