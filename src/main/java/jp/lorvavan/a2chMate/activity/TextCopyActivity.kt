/*
 * Shows a text read-only so the user can select part of it, then copy it, search the web for it or
 * share it. onCreate packs the intent's raw extras into one TextCopyArgs before the view model is
 * read. The screen's buttons call the view model, which answers through its state flow, and
 * onEvent turns each event into finishing or a chooser.
 */
package jp.lorvavan.a2chMate.activity

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.feature.textcopydialog.TextCopyArgs
import jp.lorvavan.a2chMate.feature.textcopydialog.TextCopyEvent
import jp.lorvavan.a2chMate.feature.textcopydialog.TextCopyViewModel
import kotlinx.coroutines.launch

/**
 * Shows a post's text as selectable text: copy the selection, search the web for it, or share it
 * with another app. Opened with the text in Intent.EXTRA_TEXT and, optionally, the word to
 * select in "selectionStart"/"selectionEnd"; TextCopyViewModel reads them as TextCopyArgs "args".
 */
class TextCopyActivity : Hilt_TextCopyActivity() {

    private val viewModel: TextCopyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only runs when no "args" is there yet, since a recreated activity keeps the intent that
        // already carries them. It runs before the lazily created viewModel is first read, so the
        // view model sees the packed args.
        if (!intent.hasExtra("args")) {
            val text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
            // Both ends are clamped into the text. For "hello" (length 5), a start of 9 becomes 5.
            // The end defaults to the start, and an end below the start is raised to it, so start
            // 3 with end 1 gives 3..3, an empty selection. Missing text gives "" with 0..0.
            val start = intent.getIntExtra("selectionStart", 0).coerceIn(0, text.length)
            val end = intent.getIntExtra("selectionEnd", start).coerceIn(start, text.length)
            intent.putExtra("args", TextCopyArgs(text, start, end))
        }
        super.onCreate(savedInstanceState)
        setContentView(ComposeView(this).apply {
            setContent { TextCopyScreen(viewModel) }
        })
        // Events are handled only while the activity is at least started. Collection stops on stop
        // and begins again on the next start, so no chooser opens while the activity is in the
        // background.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { onEvent(it) }
            }
        }
    }

    /**
     * Dismiss ends the activity. The other two events put the selected text into a web search or a
     * plain-text send, and a chooser with no title lets the user pick the app.
     */
    private fun onEvent(event: TextCopyEvent) {
        when (event) {
            TextCopyEvent.Dismiss -> finish()
            is TextCopyEvent.ShowSelection -> {
                val search = Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, event.text)
                startActivity(Intent.createChooser(search, null))
            }
            is TextCopyEvent.ForwardSelection -> {
                val send = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, event.text)
                startActivity(Intent.createChooser(send, null))
            }
        }
    }
}

/**
 * The action icons sit at the top right. The read-only text fills the height between them and the
 * buttons through weight(1f), so the copy, search and share buttons stay at the bottom. Search and
 * share come back through onEvent.
 */
@Composable
internal fun TextCopyScreen(viewModel: TextCopyViewModel) {
    Column(Modifier.fillMaxSize().padding(8.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            for (action in viewModel.actions) {
                Image(action.icon, null, Modifier.clickable { action.onClick() }.padding(8.dp))
            }
        }
        BasicTextField(
            state = viewModel.textRequest,
            modifier = Modifier.fillMaxWidth().weight(1f),
            readOnly = true,
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            BasicText(stringResource(R.string.text_copy_copy), Modifier.clickable { viewModel.copyToClipboard() }.padding(12.dp))
            BasicText(stringResource(R.string.text_copy_search), Modifier.clickable { viewModel.showSelection() }.padding(12.dp))
            BasicText(stringResource(R.string.text_copy_share), Modifier.clickable { viewModel.forwardSelection() }.padding(12.dp))
        }
    }
}
