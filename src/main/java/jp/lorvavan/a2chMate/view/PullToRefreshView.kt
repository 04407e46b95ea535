package jp.lorvavan.a2chMate.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A pull-to-refresh container. When the user pulls far enough and lets go, onPullConfirmed is
 * asked whether to refresh; a false answer (or no callback) puts the spinner away at once.
 */
class PullToRefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwipeRefreshLayout(context, attrs) {

    enum class PullState {
        /** Pulled past the trigger distance and released. */
        RELEASED,
    }

    /** Answers true to refresh. */
    var onPullConfirmed: ((PullToRefreshView, PullState) -> Any?)? = null

    init {
        setOnRefreshListener {
            val confirmed = onPullConfirmed?.invoke(this, PullState.RELEASED) == true
            if (!confirmed) {
                isRefreshing = false
            }
        }
    }
}
