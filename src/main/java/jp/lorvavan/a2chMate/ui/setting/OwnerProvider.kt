/*
 * Wraps an owner-producing lambda; each invoke calls it again, so no owner is cached here.
 */
package jp.lorvavan.a2chMate.ui.setting

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
