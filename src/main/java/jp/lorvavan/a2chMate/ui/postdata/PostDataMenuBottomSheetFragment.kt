/*
 * Presents a Compose bottom-sheet menu for one PostData read from the "postData" argument,
 * offering open, remove and detail actions. Open is shown only when the entry's bbsInfo yields a
 * URL, and it passes that URL to ThreadOpener together with the origin RoidonListFragment
 * recovered from the arguments. Each action dismisses the sheet; detail then opens
 * PostDataDeleteDialogFragment on the parent fragment manager.
 */
package jp.lorvavan.a2chMate.ui.postdata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import common.ComposeBottomSheetFragment
import common.PostDataActions
import o.PostDataList
import common.PostDataMenu
import common.ThreadOpener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.lorvavan.a2chMate.fragment.RoidonListFragment
import jp.lorvavan.a2chMate.postdata.PostData

@AndroidEntryPoint
class PostDataMenuBottomSheetFragment : ComposeBottomSheetFragment() {

    @Inject
    lateinit var postDataList: PostDataList

    @Composable
    override fun Content() {
        LocalContext.current
        val activity = requireActivity()
        val postData = remember {
            requireArguments().getParcelable<PostData>("postData")
                ?: error("PostData argument missing")
        }
        // Cached so the fragment-manager lookup is not repeated on recomposition; the result may
        // be null, and null is passed to ThreadOpener as is.
        val fragment = remember { findOriginFragment() }
        PostDataMenu(
            postData = postData,
            postDataList = postDataList,
            showOpen = postData.bbsInfo.value?.toUrl() != null,
            onDismiss = ::dismiss,
            onOpen = {
                dismiss()
                postData.bbsInfo.value?.let { bbsInfo ->
                    bbsInfo.toUrl()?.let { url ->
                        ThreadOpener.open(activity, fragment, 0, url, null)
                    }
                }
            },
            onRemove = {
                PostDataActions.remove(
                    postDataList = postDataList,
                    postData = postData
                )
                dismiss()
            },
            onDetail = {
                dismiss()
                PostDataDeleteDialogFragment.show(
                    fm = parentFragmentManager,
                    postData = postData
                )
            },
        )
    }

    /**
     * Expects a fragment reference stored in the arguments under "originFragment"; a missing or
     * stale reference, or a fragment of another type, gives null instead of an exception.
     */
    private fun findOriginFragment(): RoidonListFragment? {
        val host = arguments ?: return null
        return runCatching {
            parentFragmentManager.getFragment(host, "originFragment") as? RoidonListFragment
        }.getOrNull()
    }
}
