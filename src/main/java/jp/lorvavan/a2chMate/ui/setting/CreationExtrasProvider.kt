/*
 * Produces ViewModel creation extras from a lazily resolved ViewModelStoreOwner, with
 * CreationExtras.Empty as the final fallback.
 */
package jp.lorvavan.a2chMate.ui.setting

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

    /**
     * A lambda to produce the creation extras.
     */
    private val extrasProducer: (() -> CreationExtras)? = null

    /**
     * Reading ownerDelegate.value resolves the lazy owner on the first invoke; an owner that does
     * not implement HasDefaultViewModelProviderFactory yields Empty.
     */
    override fun invoke() = extrasProducer?.invoke()
        ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
