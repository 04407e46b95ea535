/*
 * Renders S2MSettingViewModel.state and turns taps into view model calls, keeping only the typed
 * key itself. The mode picks the layout: SETUP offers the two key choices and, once the state is
 * ready, the key field, while MANAGE shows the saved token and its status. The loading line and
 * the notice appear above and below whichever layout is shown.
 */
package jp.lorvavan.chmate2.ui.s2msetting

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import common.S2MSettingState
import jp.lorvavan.a2chMate.R

/**
 * The S2M sync screen (S2MSettingActivity): without a key, create one on the server or type in
 * one made on another device; with a key, its status (the view model checks it and queues the
 * sync).
 */
@Composable
fun S2MSettingScreen(viewModel: S2MSettingViewModel, onBack: () -> Unit) {
    val state by viewModel.state.collectAsState()
    // The typed key lives here, not in the view model, and survives recreation through
    // rememberSaveable; it starts empty.
    var key by rememberSaveable { mutableStateOf("") }
    BackHandler(onBack = onBack)
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        BasicText("←", modifier = Modifier.clickable(onClick = onBack).padding(8.dp))
        BasicText(stringResource(R.string.s2m_toggle_title), modifier = Modifier.padding(8.dp))
        // The loading line is added above the mode's content and does not hide it.
        if (state.isLoading) {
            BasicText(stringResource(R.string.s2m_loading), modifier = Modifier.padding(8.dp))
        }
        when (state.mode) {
            S2MSettingState.Mode.SETUP -> {
                BasicText(
                    stringResource(R.string.s2m_create_new_key),
                    modifier = Modifier
                        .clickable {
                            // The chosen action is recorded before the saved token is cleared.
                            viewModel.setAction(S2MSettingState.Action.CREATE_NEW_TOKEN)
                            viewModel.clearSavedToken()
                        }
                        .padding(16.dp),
                )
                BasicText(
                    stringResource(R.string.s2m_use_existing_key),
                    modifier = Modifier
                        .clickable {
                            // The action is recorded first, then the view model is asked to show
                            // the key input.
                            viewModel.setAction(S2MSettingState.Action.USE_EXISTING_TOKEN)
                            viewModel.showTokenInput()
                        }
                        .padding(16.dp),
                )
                // The field and its submit button appear only while state.isReady is set.
                if (state.isReady) {
                    BasicTextField(
                        value = key,
                        onValueChange = { key = it },
                        modifier = Modifier.fillMaxWidth().padding(8.dp),
                    )
                    // The key is submitted exactly as typed, even empty or untrimmed.
                    BasicText(
                        stringResource(R.string.s2m_submit_key),
                        modifier = Modifier.clickable { viewModel.submitKey(key) }.padding(16.dp),
                    )
                }
                // Each mode shows its own error: setupError here, keyError under the token.
                state.setupError?.let { BasicText(it, modifier = Modifier.padding(8.dp)) }
            }

            S2MSettingState.Mode.MANAGE -> {
                BasicText(stringResource(R.string.s2m_key), modifier = Modifier.padding(8.dp))
                BasicText(state.token, modifier = Modifier.padding(8.dp))
                BasicText(state.tokenStatus, modifier = Modifier.padding(8.dp))
                state.keyError?.let { BasicText(it, modifier = Modifier.padding(8.dp)) }
            }
        }
        // The notice is shown in both modes.
        state.notice?.let { BasicText(it, modifier = Modifier.padding(8.dp)) }
    }
}
