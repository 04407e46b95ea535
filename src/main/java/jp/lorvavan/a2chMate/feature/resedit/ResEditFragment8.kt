/*
 * Supplies CreationExtras for ViewModel creation: the lazily resolved owner's defaults, or
 * CreationExtras.Empty when the owner has no default factory.
 */
package jp.lorvavan.a2chMate.feature.resedit

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ResEditFragment8(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    /**
     * This is set to null, so invoke always takes the fallback branch below.
     */
    private val extrasProducer: (() -> CreationExtras)? = null

    override fun invoke(): CreationExtras {
        return (extrasProducer?.invoke()) ?: run {
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
