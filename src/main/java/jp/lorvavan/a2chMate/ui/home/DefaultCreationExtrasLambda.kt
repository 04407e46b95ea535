/*
 * Supplies the CreationExtras used to build a view model. A producer's result is used first.
 * Otherwise the lazily resolved owner's default extras are used, and the empty extras when the
 * owner has no default factory support.
 */
package jp.lorvavan.a2chMate.ui.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class DefaultCreationExtrasLambda(
    val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), () -> CreationExtras {
    val extrasProducer: (() -> CreationExtras?)? = null

    override fun invoke(): CreationExtras {
        var it: CreationExtras? = extrasProducer?.invoke()
        if (it == null) {
            // Reading value forces the lazy owner, so the owner is resolved only when extras are
            // needed.
            val owner = ownerDelegate.value
            it = if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelCreationExtras
            else
                CreationExtras.Empty
        }
        return it
    }
}
