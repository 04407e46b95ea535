/*
 * Returns the ViewModelStore of the lazily resolved owner, resolving that owner on its first call.
 */
package jp.lorvavan.a2chMate.feature.resedit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ResEditFragment9(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
