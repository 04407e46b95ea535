package jp.lorvavan.chmate2.feature.screen.cmproot

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import jp.lorvavan.a2chMate.feature.archive.ArchiveListRoute
import jp.lorvavan.a2chMate.feature.archive.ArchiveListScreen
import jp.lorvavan.a2chMate.feature.archive.ArchiveRootViewModel

/**
 * The root of CmpActivity: the archive browser, starting at the view model's start destination
 * (an archive path), with the path history that ArchiveRootViewModel keeps. Back steps back
 * through that history and leaves the screen at its start; forward is offered to the activity
 * first (onForward) and otherwise steps forward through the history.
 */
@Composable
fun CmpRoot(
    viewModel: ArchiveRootViewModel,
    onBack: () -> Unit,
    onOpenThread: (String) -> Unit,
    onForward: () -> Boolean,
) {
    val start = viewModel.startDestination
    var path by rememberSaveable { mutableStateOf(if (start is ArchiveListRoute) start.path else start.toString()) }
    LaunchedEffect(path) { viewModel.addToHistory(path) }

    val goBack = {
        if (viewModel._historyIndex > 0) {
            viewModel._isNavigatingFromHistory = true
            viewModel._historyIndex--
            path = viewModel._history[viewModel._historyIndex]
        } else {
            onBack()
        }
    }
    BackHandler(onBack = goBack)

    ArchiveListScreen(
        route = ArchiveListRoute(path),
        onOpenDirectory = { path = it },
        onOpenThread = onOpenThread,
        onBack = goBack,
        onForward = {
            if (!onForward() && viewModel._historyIndex < viewModel._history.size - 1) {
                viewModel._isNavigatingFromHistory = true
                viewModel._historyIndex++
                path = viewModel._history[viewModel._historyIndex]
            }
        },
    )
}
