package jp.lorvavan.a2chMate.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The owner is only resolved when invoke reads ownerDelegate.value, so it must exist by then.
 */
class ExtrasFactory(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * Extras from here take priority over the owner's defaults when non-null.
     */
    private val extrasProducer: (() -> CreationExtras?)? = null

    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        return when {
            extras != null -> extras
            // Falls back to the owner's default extras, or none when it has no default factory.
            else ->
                (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
        }
    }
}
