/*
 * Pushes each final list snapshot into the thread list adapter: it copies matchers, config, URL
 * key, state and flag onto the adapter, and builds a rank table for the top tenth of sort values.
 * It then either replaces the items wholesale or dispatches a computed diff. Afterwards it scrolls
 * to the top when a header row newly appears, and consumes the ViewModel's one-shot pending scroll
 * position.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.Arrays

import jp.lorvavan.a2chMate.client.BBSUrlInfo

import o.ListRow
import o.Logger
import o.ThreadListAdapter

/**
 * 最終リストデータをアダプタへ反映し、必要に応じてスクロール位置を調整する。
 * 絞り込みの正規表現が変わった場合は全体を更新し、それ以外は差分で更新する。
 */
internal suspend fun ThreadListFragment.collectFinalList(localConfigPhone: ThreadListViewModel.FinalListData?) {
    Logger.d("finalListData.collectLatest")

    val listAdapter = adapter
    // Nothing is touched until the adapter exists and a snapshot is present.
    if (listAdapter == null || localConfigPhone == null) return

    // True only when the previous items (or null items) did not start with a Header and the new
    // ones do; this later forces a scroll to the top.
    val isFilterChanged = (listAdapter.items?.firstOrNull() !is ListRow.Header) && (localConfigPhone.items.firstOrNull() is ListRow.Header)
    val list = localConfigPhone.threads
    val keywordMatcher = localConfigPhone.keywordMatcher
    val config = localConfigPhone.config
    val urlInfo = localConfigPhone.urlInfo
    val state = localConfigPhone.state
    val filterMatcher = localConfigPhone.filterMatcher
    val items = localConfigPhone.items
    val adapterFlag = viewModelLazy.value.adapterFlag.value

    var changed = false
    // A full refresh is chosen when a filter is added, removed, or its regex source text differs;
    // the matcher objects themselves are not compared.
    if (listAdapter.filterMatcher == null && filterMatcher != null) changed = true
    if (listAdapter.filterMatcher != null && filterMatcher == null) changed = true
    if (listAdapter.filterMatcher != null && filterMatcher != null && listAdapter.filterMatcher!!.pattern().pattern() != filterMatcher.pattern().pattern()) changed = true

    listAdapter.keywordMatcher = keywordMatcher
    listAdapter.highlightMatcher = filterMatcher
    listAdapter.filterMatcher = filterMatcher
    listAdapter.config = config
    listAdapter.urlKey = BBSUrlInfo.Companion.keyOf(urlInfo.key())
    listAdapter.state = state
    listAdapter.adapterFlag = adapterFlag

    if (list.isNotEmpty()) {
        val sa = LongArray(list.size)

        var index = 0
        for (ta in list) {
            sa[index] = ta.sortValue
            index ++
        }
        Arrays.sort(sa)

        // 上位 1 割の値に順位を割り当てる
        val max1 = list.size - 1
        // Example: 25 threads give max1 = 24 and 25 / 10 = 2.5, truncated to 2, so min1 = 22;
        // sorted positions 22, 23 and 24 get ranks 0, 1 and 2, and topRankMax = 2.
        val min1 = Math.max(0, max1 - (list.size / 10F).toInt())
        var rank = 0

        listAdapter.topRanks.clear()
        for (pos in min1..max1) {
            // Keys are sort values, so equal values share one entry holding the last, higher rank.
            listAdapter.topRanks[sa[pos]] = rank
            rank++
        }
        listAdapter.topRankMax = max1 - min1
    }

    // A filter change rebinds every row; otherwise only the computed differences are dispatched.
    if (changed) {
        listAdapter.items = items
        listAdapter.notifyDataSetChanged()
    } else {
        val diff = listAdapter.items?.let {
            ThreadListAdapter.DiffCallback(it, items)
        } ?: ThreadListAdapter.DiffCallback(emptyList(), items)
        val ar = DiffUtil.calculateDiff(diff)
        // Items are swapped after the diff is computed but before dispatch, so the adapter already
        // reports the new size when the callbacks arrive.
        listAdapter.items = items
        ar.dispatchUpdatesTo(AdapterListUpdateCallback(listAdapter))
    }

    if (isFilterChanged) {
        val lm = binding.recyclerView.layoutManager as? LinearLayoutManager
        lm?.scrollToPositionWithOffset(0, 0)
    }

    val pendingScrollPos = viewModelLazy.value.pendingScrollPos
    // Cleared before use, so each pending position is applied at most once.
    viewModelLazy.value.pendingScrollPos = null

    if (pendingScrollPos != null) {
        // Position 0 scrolls immediately; other positions wait for a post so the update is laid
        // out first, and they are dropped if out of range by then.
        if (pendingScrollPos == 0) {
            val lm = binding.recyclerView.layoutManager as? LinearLayoutManager
            lm?.scrollToPositionWithOffset(pendingScrollPos, 0)
        } else {
            binding.recyclerView.post {
                Logger.d("pendingScrollPos=$pendingScrollPos total=${listAdapter.items!!.size}")
                if (pendingScrollPos >= 0 && pendingScrollPos < listAdapter.items!!.size) {
                    val lm = binding.recyclerView.layoutManager as? LinearLayoutManager
                    lm?.scrollToPositionWithOffset(pendingScrollPos, 0)
                }
            }
        }
    }
}
