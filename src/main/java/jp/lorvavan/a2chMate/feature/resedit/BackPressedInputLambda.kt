/*
 * Filters an action code and returns 0 whenever isBackInputEnabled is false or the state is not
 * editable; otherwise it returns the action unchanged.
 */
package jp.lorvavan.a2chMate.feature.resedit

import common.ResEditState

// 入力値を状態に応じて 0 に置き換える
internal suspend fun ResEditFragmentViewModel.onBackPressedInputDelegate(action: Int, state: ResEditState): Int {
    return if (!isBackInputEnabled || !state.isEditable()) {
        0
    } else if (action == 2 && !state.isEditable()) {
        0
    } else {
        action
    }
}
