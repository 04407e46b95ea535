/*
 * Forwards one list event into the view model's shared event stream.
 */
package jp.lorvavan.a2chMate.ui.reslist

import o.ResListEvent

/**
 * [event] をイベントの流れへ送る。
 */
internal suspend fun ResListFragmentViewModel.addOnConfigurationChangedEffect(
    event: ResListEvent,
) {
    events.emit(event)
}
