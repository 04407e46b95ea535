/*
 * Chooses the ViewModelProvider.Factory for a view model. It uses the owner's default factory when
 * the owner offers one, and otherwise the fragment's own default factory.
 */
package jp.lorvavan.a2chMate.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class DefaultFactoryLambda(
    val fragment: Fragment,
    val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        var it: ViewModelProvider.Factory? =
            null
        // An owner that is only a ViewModelStoreOwner leaves this null, so the fragment's factory
        // is used instead.
        if (owner is HasDefaultViewModelProviderFactory) {
            it = owner.defaultViewModelProviderFactory
        }
        if (it != null) return it
        return fragment.defaultViewModelProviderFactory
    }
}
