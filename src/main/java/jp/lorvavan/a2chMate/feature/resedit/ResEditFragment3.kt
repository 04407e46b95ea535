/*
 * Calls the given producer on each invoke, so the owner returned is whatever the producer gives at
 * that moment.
 */
package jp.lorvavan.a2chMate.feature.resedit

import androidx.lifecycle.ViewModelStoreOwner

internal class ResEditFragment3(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
