/*
 * Returns the ViewModelStore of a lazily resolved owner; the first invoke runs the Lazy's
 * initializer.
 */
package jp.lorvavan.a2chMate.ui.setting

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
