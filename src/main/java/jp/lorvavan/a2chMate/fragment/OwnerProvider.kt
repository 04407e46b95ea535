/*
 * Calls the producer on each invoke and casts its result to ViewModelStoreOwner, so any other
 * result throws.
 */
package jp.lorvavan.a2chMate.fragment

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
