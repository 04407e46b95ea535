/*
 * Binds the home fragment's view to its view model: collect launches one coroutine per view-model
 * flow in the given scope. Each coroutine pushes the latest value into the adapter, list view,
 * refresh layout, action bar, button bar, auto-refresh manager or bottom navigation. Because
 * collectLatest is used, a newer value cancels a handler that is still running. The selecting flow
 * switches the shared back-press callback on and off, so back press is caught only while
 * selecting.
 */
package jp.lorvavan.a2chMate.ui.home

import android.widget.AdapterView
import android.widget.ListView
import androidx.core.view.isVisible
import jp.lorvavan.a2chMate.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import o.Logger

class ViewStateCollector(
  private val fragment: HomeFragment,
  private val backPressedCallback: BackPressedCallback
) {
  fun collect(scope: CoroutineScope) = with(fragment) {
    scope.launch {
      viewModel.items.collectLatest { items ->
        adapter?.items = items
      }
    }
    scope.launch {
      viewModel.isRefreshing.collectLatest { isRefreshing ->
        Logger.i("isRefreshing=$isRefreshing")
        binding.swipeRefreshLayout.isRefreshing = isRefreshing
        // スクロール位置保持を試みる
        if (isRefreshing) {
          // Saves the scroll position before a refresh replaces the items.
          scrollPositionSaver.save(false)
        }
      }
    }
    scope.launch {
      viewModel.showCloudAssetsPermissionError.collectLatest { showCloudAssetsPermissionError ->
        binding.cloudAssetsPermissionError.isVisible = showCloudAssetsPermissionError
      }
    }
    scope.launch {
      viewModel.message.collectLatest {
        // A null message shows nothing; a non-null one is looked up by its string resource.
        it?.let {
          showMessage(getString(it.resId))
        }
      }
    }
    scope.launch {
      viewModel.title.collectLatest {
        actionBarController?.setTitle(it)
      }
    }
    scope.launch {
      viewModel.subtitle.collectLatest {
        actionBarController?.setSubtitle(it)
      }
    }
    scope.launch {
      viewModel.autoRefreshEnabled.collectLatest {
        Logger.d("autoRefreshEnabled changed $it")
        if (it) {
          autoRefreshManager.start()
        } else {
          autoRefreshManager.stop()
        }
      }
    }
    scope.launch {
      viewModel.savedScrollPositions.collectLatest {
        // This only logs the last saved position; restoring is driven by
        // scrollPositionRestoredChannel.
        it.lastPosition().also {
          Logger.d("lastPosition=$it")
        }
      }
    }
    scope.launch {
      viewModel.header.collectLatest {
        adapter?.header = it
        // This notifies on every header emission, even when the header is unchanged.
        adapter?.notifyDataSetChanged()
      }
    }
    scope.launch {
      viewModel.choiceMode.collectLatest {
        binding.listView.choiceMode = it
      }
    }
    scope.launch {
      viewModel.loading.collectLatest {
        // Removing the empty view while loading keeps the empty placeholder hidden until the load
        // ends.
        if (it) {
          binding.listView.setEmptyView(null)
        } else {
          binding.listView.emptyView = binding.listViewEmpty
        }
      }
    }
    scope.launch {
      viewModel.selecting.collectLatest { selecting ->
        if (selecting) {
          backPressedCallback.isEnabled = true
        } else {
          // Leaving selection clears both click listeners and redraws the rows, so checked styling
          // disappears.
          backPressedCallback.isEnabled = false
          binding.listView.onItemClickListener = null
          binding.listView.onItemLongClickListener = null
          adapter?.notifyDataSetChanged()
        }
      }
    }
    scope.launch {
      viewModel.selectedItems.collectLatest { selectedItems ->
        binding.listView.onItemClickListener = if (selectedItems != null) {
          // A tap flips the check on the tapped row: a checked row 3 becomes unchecked, and an
          // unchecked one becomes checked.
          AdapterView.OnItemClickListener { parent, _, position, _ ->
            val listView = parent as ListView
            listView.setItemChecked(position, !listView.isItemChecked(position))
            listView.invalidateViews()
          }
        } else {
          null
        }
      }
    }
    scope.launch {
      viewModel.selectedItemCount.collectLatest { count ->
        Logger.d("selectedItemCountをボタンに反映 count=$count")
        // A null count leaves the buttons untouched; a count of 0 shows zero and disables the
        // second button, while 2 enables it.
        if (count != null) {
          buttonBar.setButtonText(17, getString(R.string.selected_count, count))
          buttonBar.setButtonEnable(500, count > 0)
        }
      }
    }
    scope.launch {
      viewModel.scrollPositionRestoredChannel.collectLatest {
        restoreScrollPosition()
      }
    }
    scope.launch {
      viewModel.focusedItems.collectLatest {
        if (it != null) {
          // Items are always replaced and notified, but the header is reassigned only when it
          // differs from the adapter's current one.
          adapter?.apply {
            items = it.items
            notifyDataSetChanged()
          }
          adapter?.apply {
            val header = it.header
            if (this.header != header) {
              this.header = header
              notifyDataSetChanged()
            }
          }
        }
      }
    }
    scope.launch {
      viewModel.trashed.collectLatest { trashed ->
        Logger.d("trashed: $trashed")
        // The bottom navigation view model is reloaded only when setTabVisibility returns a
        // non-null value.
        activity.bottomNavigationChanger.setTabVisibility(R.id.nav_trash, trashed)?.let {
          Logger.i("")
          mainBottomNavViewModel.reload()
        }
      }
    }
  }
}
