/*
 * Bridges a Boolean flow into the fragment's ViewModel: each value is compared against
 * quickFilterState but written through quickFilterSetting, so the two must reflect the same
 * setting.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import kotlinx.coroutines.flow.FlowCollector

/**
 * 受け取った値を ViewModel 側へ同期するコレクタ。
 * ViewModel の現在値と異なる場合のみ更新する。
 */
internal class ThreadListFragmentQuickFilterCollector(
    private val fragment: ThreadListFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (fragment.viewModelLazy.value.quickFilterState.value != value) {
            fragment.viewModelLazy.value.quickFilterSetting.set(value)
        }
    }
}
