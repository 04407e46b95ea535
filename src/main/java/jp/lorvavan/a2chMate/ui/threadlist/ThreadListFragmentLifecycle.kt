package jp.lorvavan.a2chMate.ui.threadlist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Returns only once the view lifecycle is destroyed or the calling coroutine is cancelled.
 */
private suspend fun CoroutineScope.observeThreadList(fragment: ThreadListFragment) {
  // Runs the block each time the fragment's view lifecycle reaches STARTED and cancels it when it drops below.
  fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
  }
}
