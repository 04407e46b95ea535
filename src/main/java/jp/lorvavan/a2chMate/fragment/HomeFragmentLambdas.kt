/*
 * Provides helpers for the home fragment. Two function objects read a ViewModelStore and a
 * ViewModelProvider.Factory from a lazily resolved owner, and only do so when invoked. A menu
 * listener adds a fixed list of thread items to ThreadStore inside a depth-counted batch.
 */
package jp.lorvavan.a2chMate.fragment

import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import common.MenuListener
import common.ThreadItem
import common.ThreadStore
import jp.lorvavan.a2chMate.R

class ViewModelStoreLambda(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}

class DefaultFactoryLambda(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    /**
     * Uses the owner's default factory when it offers one, else the fragment's.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}

class AddItemsMenuListener(
    private val fragment: HomeFragment,
    private val items: ArrayList<ThreadItem>
) : MenuListener() {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.a2ch_add) {
            ThreadStore.acquire(fragment.app!!).let { writer ->
                // Batch the additions; pending changes are flushed once the outermost batch ends.
                writer.depth++
                try {
                    for (it in items) {
                        writer.add(it)
                    }
                } finally {
                    // Runs in finally so a failing add still lowers depth; otherwise later batches
                    // would never return to zero and flush.
                    writer.depth--
                    if (writer.depth == 0 && writer.pending) {
                        writer.flush()
                    }
                }
            }
        }
        // Reports every click as handled, including ids other than a2ch_add.
        return true
    }
}
