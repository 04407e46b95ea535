/*
 * Receives the outcome of a post task that ends by announcing THREAD_CREATED for the board. On
 * success it shows a toast, optionally logs the post, empties the body and draft, and finishes the
 * activity with a success result.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.widget.Toast;
import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.task.AddKakikomiTxtTask;
import jp.lorvavan.a2chMate.task.MyAsyncTask;

import o.AppEvents;
import o.PostResult;
import jp.lorvavan.a2chMate.task.ResultListener;
import o.PostResponseParser;
import o.ToastHelper;

final class ResEditFragment$29 extends MyAsyncTask.TaskCallbacks<Object> {
    private ResEditFragment fragment;
    /**
     * A prepared post log entry, written only if the post succeeds and the kakikomiTxtEnable
     * preference is on.
     */
    private AddKakikomiTxtTask.Entry callback;

    ResEditFragment$29(ResEditFragment fragment, AddKakikomiTxtTask.Entry callback) {
        super();
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        super.onResult(result);
        this.fragment.viewModel.progressMessage.postValue((String) null);
        // Runs on every result, before any checks. Unlike the reply callback, it makes no
        // onTaskEnd call.
        this.fragment.clearPostTask();
        // Nothing is shown when the fragment has lost its activity or view binding, since both are
        // touched below.
        if(result != null && (this.fragment.getActivity() != null && this.fragment.binding != null)) {
            String message;
            if((result instanceof Exception)) {
                Throwable error = (Exception) result;
                if(error.getMessage() != null) {
                    message = error.getMessage();
                }
                else {
                    message = error.toString();
                }

                this.fragment.viewModel.errorMessage.postValue(message);
                return;
            }

            PostResult postResult = (PostResult) result;
            message = postResult.message;
            // Same success rule as for replies: a true success flag or a message accepted by
            // isWriteDone. A failure without a message is dropped silently.
            if(!postResult.success && (message == null || !PostResponseParser.isWriteDone(message))) {
                if(message != null) {
                    this.fragment.viewModel.errorMessage.postValue(message);
                }
                return;
            }

            ToastHelper.show(this.fragment.appContainer, R.string.post_done, Toast.LENGTH_SHORT);
            if(Prefs.getBooleanPref(Prefs.kakikomiTxtEnable)) {
                new AddKakikomiTxtTask(this.callback, new ResultListener<Object>() {
                    @Override
                    public final void onResult(Object value) {
                    }
                }).start();
            }

            // The body field is emptied on screen before clearDraft so the view does not still
            // show the posted text.
            this.fragment.binding.body.setText("");
            this.fragment.clearDraft();
            // THREAD_POSTED fires only when resolveUrl returns a URL. THREAD_CREATED below fires
            // for every success.
            BBSUrlInfo urlInfo = postResult.resolveUrl(this.fragment.viewModel.urlInfo);
            if(urlInfo != null) {
                AppEvents.THREAD_POSTED.post(urlInfo);
            }

            AppEvents.THREAD_CREATED.post(this.fragment.viewModel.urlInfo.getBoardId());
            // Set before finish so the draft is not saved again while the fragment is torn down.
            this.fragment.skipDraftSave = true;
            this.fragment.getActivity().setResult(-1);
            this.fragment.getActivity().finish();
        }
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        // Only clears the task, with no error message or progress update.
        this.fragment.clearPostTask();
    }
}
