/*
 * Supplies the host activity's default ViewModel factory, resolved on each call rather than when
 * the provider is built.
 */
package jp.lorvavan.a2chMate.ui.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
