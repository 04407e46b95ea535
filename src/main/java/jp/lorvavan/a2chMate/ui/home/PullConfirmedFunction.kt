/*
 * Lets a pull-to-refresh callback, which takes the view and its pull state, reach the fragment's
 * onPullConfirmed.
 */
package jp.lorvavan.a2chMate.ui.home

import jp.lorvavan.a2chMate.view.PullToRefreshView
import jp.lorvavan.a2chMate.view.PullToRefreshView.PullState
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to HomeFragment.onPullConfirmed
internal class PullConfirmedFunction(fragment: Any?) : FunctionReferenceImpl(
    2, fragment, HomeFragment::class.java, "onPullConfirmed",
    "onPullConfirmed(Ljp/lorvavan/a2chMate/view/PullToRefreshView;Ljp/lorvavan/a2chMate/view/PullToRefreshView\$PullState;)Z",
    0
), (PullToRefreshView, PullState) -> Any? {
	/**
	 * The receiver is cast to HomeFragment on every call, so the object given to the constructor
	 * must be a HomeFragment. The Boolean result goes back to the caller unchanged.
	 */
	override fun invoke(pullToRefreshView: PullToRefreshView, pullState: PullState): Boolean {
		return (receiver as HomeFragment).onPullConfirmed(pullToRefreshView, pullState)
	}
}
