/*
 * Turns an owner-producing function into a function object. Each invoke calls the producer again,
 * so any caching must come from the caller, for example a Lazy.
 */
package jp.lorvavan.a2chMate.ui.home

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class OwnerLambda(val ownerProducer: () -> ViewModelStoreOwner) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
	override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
