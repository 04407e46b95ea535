/*
 * Wraps a fragment as a no-argument function that returns that same instance on each call.
 */
package jp.lorvavan.a2chMate.ui.setting

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
