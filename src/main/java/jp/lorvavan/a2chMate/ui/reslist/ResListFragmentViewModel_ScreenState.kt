package jp.lorvavan.a2chMate.ui.reslist

import o.DisplayState
import o.ListState
import o.PanelState
import o.UiState

// Combines the five observed states into one screen state.
internal suspend fun toScreenState(
    list: UiState?,
    second: UiState?,
    third: UiState?,
    display: UiState?,
    panel: UiState?,
): ResListFragmentViewModel.ScreenState =
    ResListFragmentViewModel.ScreenState(list as ListState, second, third, display as DisplayState, panel as PanelState)
