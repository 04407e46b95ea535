/*
 * Shows the keyword list in a Compose dialog. It passes the list screen a close callback, the
 * injected keyword manager, and two actions that open the keyword editor: one for a newly built
 * keyword and one for a tapped existing keyword.
 */
package jp.lorvavan.a2chMate.feature.keyword

import androidx.compose.runtime.Composable
import common.ComposeDialogFragment
import common.KeywordListScreen
import common.KeywordManager
import common.editKeyword
import javax.inject.Inject
import jp.lorvavan.a2chMate.data.Keyword

class KeywordListDialogFragment : ComposeDialogFragment() {
    /**
     * This field is injected, so it must be set before Content runs; reading an unset lateinit
     * property throws.
     */
    @Inject
    lateinit var mKeywordManager: KeywordManager

    @Composable
    override fun Content() {
        val fragment: KeywordListDialogFragment = this
        val contentCallback: () -> Unit = ::close
        val keywordManager: KeywordManager = mKeywordManager
        // Builds a Keyword from 0L and fixed buildFlags arguments, then opens the editor on it
        // from the hosting activity.
        val compose: () -> Unit = {
            val keyword = Keyword(0L, Keyword.buildFlags(false, false, false, true, true), "")
            fragment.requireActivity().editKeyword(keyword)
        }
        val onClickItem: (Keyword) -> Unit = { keyword ->
            requireActivity().editKeyword(keyword)
        }

        KeywordListScreen(
            contentCallback,
            keywordManager,
            compose,
            onClickItem
        )
    }
}
