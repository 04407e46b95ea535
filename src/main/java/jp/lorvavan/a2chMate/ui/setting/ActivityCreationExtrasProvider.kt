/*
 * Supplies ViewModel creation extras from the fragment's host activity unless a producer lambda
 * yields them first.
 */
package jp.lorvavan.a2chMate.ui.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(private val fragment: Fragment) : () -> CreationExtras {

    /**
     * A lambda to produce the creation extras.
     */
    private val extrasProducer: (() -> CreationExtras)? = null

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so invoke
     * must run while attached.
     */
    override fun invoke() = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
