package jp.lorvavan.a2chMate.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import o.Logger
import o.ScrollState

suspend fun HomeFragment.updateListItems(list: List<Board?>?) {
    // A null list leaves the current items and scroll position untouched.
    if (list == null) return

    val scrollPos = viewModel.run {
        val scrollPos = selectedIndex ?: return@run null
        // The requested index is used only once, so later updates keep the user's scroll position.
        selectedIndex = null
        scrollPos
    }

    val count = list.size
    Logger.d("listItems 設定 count=$count scrollPos=$scrollPos")

    // This is captured before submitList, because the diff may move the rows it records.
    val scrollState = ScrollState(binding.recyclerView)

    // The callback runs after the diff is applied, so the scroll targets the new rows.
    adapter?.differ?.submitList(list) {
        restoreScrollPosition(scrollPos, list, scrollState)
    }
}

private fun HomeFragment.restoreScrollPosition(scrollPos: Int?, list: List<Board?>, scrollState: ScrollState) {
    // A position requested by the view model wins over the one saved before the update
    when {
        scrollPos != null -> {
            val total = list.size
            Logger.d("scrollToPositionWithOffset pos=$scrollPos total=$total")

            val lm = binding.recyclerView.layoutManager
                as? LinearLayoutManager
            (lm ?: return).scrollToPositionWithOffset(scrollPos, 0)
        }
        else -> {
            val position = scrollState.position ?: return
            val offset = scrollState.offset ?: return
            scrollState.layoutManager?.scrollToPositionWithOffset(position, offset)
        }
    }
}
