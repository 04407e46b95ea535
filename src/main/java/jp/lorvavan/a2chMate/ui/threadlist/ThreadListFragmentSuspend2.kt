/*
 * Stores the given title in titleText, where a null value makes the header title hidden.
 */
package jp.lorvavan.a2chMate.ui.threadlist

/**
 * 受け取った値を pageTitle に反映する。
 */
internal suspend fun ThreadListFragment.threadListFragmentSuspend2(
    v: String?,
) {
    val instance = viewModelLazy.value
    instance.titleText.value = v?.toString()
}
