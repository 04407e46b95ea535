/*
 * Mirrors the boolean buttonLevelFlow onto the toolbar button's image.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import kotlinx.coroutines.flow.collectLatest

/**
 * buttonLevelFlow を collectLatest し、ツールバーボタンの画像レベルを更新する。
 */
internal suspend fun ThreadListFragment.threadListFragmentSuspend15() {
    viewModel.buttonLevelFlow.collectLatest {
        // A true value sets level 1 and false sets 0; nothing happens while toolbarButton is null.
        toolbarButton?.setButtonImageLevel(5, if (it) 1 else 0)
    }
}
