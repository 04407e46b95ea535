/*
 * Wraps a fragment as a no-argument function that returns that same fragment on each call.
 */
package jp.lorvavan.a2chMate.ui.home

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentLambda(val fragment: Fragment) : Lambda<Fragment>(0), () -> Fragment {
	override fun invoke(): Fragment {
		return fragment
	}
}
