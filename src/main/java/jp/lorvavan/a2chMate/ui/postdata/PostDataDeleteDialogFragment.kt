/*
 * Shows a Compose confirmation dialog for one PostData passed through the fragment arguments, and
 * on confirmation removes that entry from the injected PostDataList before closing. The
 * companion's show puts the PostData into a Bundle under ARG_POST_DATA and passes fragment
 * creation to DialogHelper.showFragment under a fixed tag, so Content can read the argument back.
 */
package jp.lorvavan.a2chMate.ui.postdata

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import o.ComposeDialogFragment
import common.DialogHelper
import common.PostDataDeleteDialog
import o.PostDataList
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.lorvavan.a2chMate.postdata.PostData

@AndroidEntryPoint
class PostDataDeleteDialogFragment : ComposeDialogFragment() {

    @Inject
    lateinit var postDataList: PostDataList

    companion object {
        private const val ARG_POST_DATA = "postData"

        fun newInstance(bundle: Bundle): Fragment = PostDataDeleteDialogFragment().apply {
            arguments = bundle
        }

        fun show(fm: FragmentManager, postData: PostData): Boolean {
            val bundle = Bundle().apply {
                putParcelable(ARG_POST_DATA, postData)
            }
            // Returns whatever DialogHelper.showFragment reports; the lambda is the factory the
            // helper uses to build the dialog with this Bundle.
            return DialogHelper.showFragment(fm, "PostDataDeleteDialog", android.R.id.content) {
                newInstance(bundle)
            }
        }
    }

    @Composable
    override fun Content() {
        // remember reads the argument once per composition rather than on every recomposition; a
        // fragment created without the PostData throws here.
        val postData = remember {
            requireArguments().getParcelable<PostData>(ARG_POST_DATA)
                ?: error("PostData argument is missing")
        }
        // Deleting removes the entry from the list first, then dismisses; cancelling only
        // dismisses.
        PostDataDeleteDialog(
            postData = postData,
            onDismiss = { dismiss() },
            onDelete = {
                postDataList.remove(postData)
                dismiss()
            }
        )
    }
}
