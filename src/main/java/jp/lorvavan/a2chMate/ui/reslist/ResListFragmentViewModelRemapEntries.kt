/*
 * Points every row of a content state at a single row context and returns a new content state
 * built from a newly mapped list.
 */
package jp.lorvavan.a2chMate.ui.reslist

import o.ResListItem
import o.ResListState
import o.RowContext

/**
 * [ResListState.Content] の各 entry を新しい [selectedThread] に付け替えた [ResListState.Content] を返す。
 * entry が持っている rowContext が既に等しければ、その entry は差し替え不要。
 */
internal fun remapEntries(
    st: ResListState.Content,
    selectedThread: RowContext,
): ResListState.Content {
    // Only a cached row that already holds an equal context is kept as the same object. Every
    // other kind is copied even when its context already matches. The when has no else branch, so
    // it must cover every row kind.
    val newEntries = st.items.map { entry ->
        when (entry) {
            is ResListItem.CachedRow ->
                if (entry.rowContext == selectedThread) entry
                else entry.copy(rowContext = selectedThread)
            is ResListItem.BlankRow ->
                entry.copy(rowContext = selectedThread)
            is ResListItem.DataRow ->
                entry.copy(rowContext = selectedThread)
            is ResListItem.EmptyRow ->
                entry.copy(rowContext = selectedThread)
            is ResListItem.RemoteActionCompatParcelizer ->
                entry.copy(rowContext = selectedThread)
            is ResListItem.IconCompatParcelizer ->
                entry.copy(rowContext = selectedThread)
            is ResListItem.ExtraRow ->
                entry.copy(rowContext = selectedThread)
        }
    }
    // Only the items change, and all other fields carry over through copy.
    return st.copy(items = newEntries)
}
