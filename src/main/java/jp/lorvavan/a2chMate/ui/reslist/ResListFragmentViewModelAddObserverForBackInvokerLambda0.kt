/*
 * Rebuilds a filter state's scope from four toggles and leaves every other field of the filter
 * unchanged.
 */
package jp.lorvavan.a2chMate.ui.reslist

import o.FilterState
import o.ScopeUtil
import o.ToggleStates

/**
 * [states] の各トグルの状態から作った [ScopeUtil] を [p] に反映したものを返す。
 */
internal suspend fun addObserverForBackInvokerLambda0(
    p: FilterState,
    states: ToggleStates,
): FilterState {
    // The toggles map by position onto the scope's constructor, first through fourth.
    val scope = ScopeUtil(
        states.firstToggle.checked,
        states.secondToggle.checked,
        states.thirdToggle.checked,
        states.fourthToggle.checked,
    )
    return p.copy(scope = scope)
}
