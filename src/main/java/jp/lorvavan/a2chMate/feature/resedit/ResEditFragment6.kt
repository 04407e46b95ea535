/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package jp.lorvavan.a2chMate.feature.resedit

import androidx.fragment.app.Fragment

internal class ResEditFragment6(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
