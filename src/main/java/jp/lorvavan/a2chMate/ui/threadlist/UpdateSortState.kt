/*
 * Sets the pending sort id to the current item count, or null without a list, then stores the
 * refresh value.
 */
package jp.lorvavan.a2chMate.ui.threadlist

internal suspend fun ThreadListViewModel.updateSortState(value: Boolean) {
    // 現在の一覧の項目
    val sortOrder = this.listState.value?.items

    setPendingSortId(this, sortOrder?.size)

    this.refreshState.value = value
}
