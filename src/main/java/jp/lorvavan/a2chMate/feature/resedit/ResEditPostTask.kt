/*
 * Handles the end of a response post. It first clears the posting state and ends posting on the
 * fragment. While the fragment's binding still exists, an exception or a Failure becomes a
 * formatted message event on the view model. A Success shows a toast, optionally reloads, clears
 * the body and draft, notifies board listeners with the board id, marks success and finishes the
 * activity with RESULT_OK.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.prefs.Prefs
import common.BoardUpdates
import common.PostResult
import common.StatusTask
import common.Tasks
import o.ToastHelper as Toasts

class ResEditPostTask(
    private val fragment: ResEditFragment,
    private val writeTask: StatusTask.Request,
    private val urlInfo: BBSUrlInfo,
    private val activity: FragmentActivity
) : Tasks.AsyncTaskBase<Any>() {

    override fun onResult(result: Any?) {
        super.onResult(result)

        // This runs before the null and binding checks, so the posting state is reset even when
        // the view is already gone.
        fragment.viewModel.postingState.post(null)
        ResEditFragment.finishPosting(fragment)
        if (result == null || ResEditFragment.getBindingOrNull(fragment) == null) return
        if (result is Exception) {
            val message = (result as Throwable).message ?: result.toString()
            val model = fragment.viewModel
            model.events.post(ResEditFragmentViewModel.Events.ShowMessage(model.formatMessage(message)))
        } else when (val resultInfo = result as PostResult) {
            is PostResult.Success -> {
                val app = fragment.app
                Toasts.show(app!!, 2131755714, 0)
                if (Prefs.getBoolean(Prefs.reloadAfterPost())) {
                    // The reload reuses the write request, and its result is discarded by
                    // ResEditReadCallback.
                    StatusTask(writeTask, ResEditReadCallback()).start()
                }
                ResEditFragment.getBinding(fragment).body.setText("")
                ResEditFragment.clearDraft(fragment)
                BoardUpdates.channel().send(urlInfo.boardId.value)
                fragment.isSuccess = true
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            is PostResult.Failure -> {
                val model = fragment.viewModel
                model.events.post(ResEditFragmentViewModel.Events.ShowMessage(model.formatMessage(resultInfo.message)))
            }
        }
    }

    /**
     * Cancelling only ends posting, and postingState is not reset here.
     */
    override fun onCancel() {
        super.onCancel()
        ResEditFragment.finishPosting(fragment)
    }
}
