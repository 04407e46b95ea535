/*
 * Stores the new sort id and index and resets the pending sort id to 0, then applies any held read
 * states to the thread list.
 */
package jp.lorvavan.a2chMate.ui.threadlist

/**
 * ソート設定の変更を反映する
 * @suppress
 */
internal suspend fun ThreadListViewModel.changeSort(sortId: Int, sortIndex: Int) {
    setPendingSortId(this, 0)
    this.sortIdState.value = sortId
    this.sortIndexState.value = sortIndex

    // 保留中の既読状態があれば一覧に適用する
    getReadStates(this)?.let { readStates ->
        setReadStates(this, null)
        // If the list is still null, the held read states are lost, because they were already
        // cleared.
        this.threadsState.value?.let { dataList ->
            this.threadsState.value = applyReadStates(this, dataList, readStates)
        }
    }
}
