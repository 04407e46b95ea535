/*
 * Draws an editor for the exclude list: a header row with back and save, a multi-line text field,
 * an optional error line and a scrolling text of matched threads. The screen holds no state of its
 * own. Each edit goes to an activity-scoped ExcludeListSettingViewModel, and the screen redraws
 * from the state flow it collects. Closing on save is driven by that state's isSaved flag rather
 * than by the save tap. ScreenFrame supplies a background whose colour follows the same theme
 * check.
 */
package jp.lorvavan.chmate2.feature.excludelist

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import jp.co.torvovo.android.a2chMate.R
import o.ThemeStyle

/**
 * The favourites exclude list (ExcludeListSettingActivity): the titles to exclude, one a line, in
 * an editable field; below it the bookmarked threads the list matches, refreshed as the text
 * changes (ExcludeListSettingViewModel). Save stores the list and closes the screen; back closes
 * it without saving.
 */
@Composable
fun ExcludeListScreen(onBack: () -> Unit, modifier: Modifier? = null) {
    // Casting with as throws if the composition's context is not a ComponentActivity itself.
    val activity = LocalContext.current as ComponentActivity
    // Scoping to the activity keeps the same model across recompositions and configuration
    // changes.
    val viewModel = remember { ViewModelProvider(activity)[ExcludeListSettingViewModel::class.java] }
    val state by viewModel.state.collectAsState()
    val textStyle = TextStyle(color = if (ThemeStyle.from(activity).isDark) Color.White else Color.Black)
    BackHandler(onBack = onBack)
    // Keyed on isSaved, this runs again whenever the flag flips and closes only on true; a state
    // already saved at first composition closes the screen at once.
    LaunchedEffect(state.isSaved) {
        if (state.isSaved) {
            onBack()
        }
    }
    Column(modifier = (modifier ?: Modifier).fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            BasicText("←", style = textStyle, modifier = Modifier.clickable(onClick = onBack).padding(8.dp))
            BasicText(stringResource(R.string.exclude_list_title), style = textStyle,
                modifier = Modifier.weight(1f).padding(8.dp))
            // This tap only asks the model to save; the screen closes later, through the isSaved
            // effect.
            BasicText(stringResource(R.string.exclude_list_save), style = textStyle,
                modifier = Modifier.clickable { viewModel.saveExcludeList() }.padding(8.dp))
        }
        BasicText(stringResource(R.string.exclude_list_hint), style = textStyle, modifier = Modifier.padding(8.dp))
        // The field shows only what the model stores, so typed text appears after onTextChanged
        // updates the state; null text shows as empty.
        BasicTextField(
            value = state.text.orEmpty(),
            onValueChange = viewModel::onTextChanged,
            textStyle = textStyle,
            modifier = Modifier.fillMaxWidth().weight(1f).padding(8.dp),
        )
        state.errorMessage?.let {
            BasicText(it, style = TextStyle(color = Color.Red), modifier = Modifier.padding(8.dp))
        }
        BasicText(stringResource(R.string.exclude_list_matches), style = textStyle, modifier = Modifier.padding(8.dp))
        // Both this text and the field carry weight 1f, so they split the leftover height equally,
        // and this text scrolls within its half.
        BasicText(state.excludedThreads, style = textStyle,
            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(8.dp))
    }
}

/** The frame of a settings screen: the content over the theme's background, filling the window. */
@Composable
fun ScreenFrame(content: @Composable () -> Unit) {
    // White on light themes and black on dark, the opposite of ExcludeListScreen's text colours.
    val dark = ThemeStyle.from(LocalContext.current).isDark
    Box(modifier = Modifier.fillMaxSize().background(if (dark) Color.Black else Color.White)) {
        content()
    }
}
