/*
 * Handles the outcome of a background post task for the reply editor. It clears the task state and
 * refreshes the button first. It then either shows an error message or, on success, logs the post,
 * clears the message field, emits events and finishes the activity with RESULT_OK. The log entry
 * is supplied at construction so it can be written after a successful post.
 */
package o;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

final class AdLoadCallback extends AsyncTaskBase.Callback<Object> {

    private ResEditFragment fragment;

    private PostLogTask.Entry logEntry;

    AdLoadCallback(ResEditFragment fragment, PostLogTask.Entry logEntry) {
        this.fragment = fragment;
        this.logEntry = logEntry;
    }

    @Override
    public final void onResult(Object obj) {
        super.onResult(obj);
        this.fragment.viewModel11.taskState.set(null);
        ResEditFragment.updateAdButton(this.fragment);
        // Skips all UI work when there is no result, the fragment is detached or its views are
        // gone, so a late result after the screen closes changes nothing.
        if (obj != null && this.fragment.getActivity() != null && this.fragment.views2 != null) {
            if (obj instanceof Exception) {
                Exception exc = (Exception) obj;
                this.fragment.viewModel11.errorMessage.show(exc.getMessage() != null ? exc.getMessage() : exc.toString());
                return;
            }
            PostResult result = (PostResult) obj;
            String str = result.boardId;
            // A post counts as done when the result is marked pending or when
            // PostResponses.isWriteDone accepts the boardId string. Otherwise a non-null boardId
            // string is shown as the error.
            if (result.pending || (str != null && PostResponses.isWriteDone(str))) {
                ToastHelper.showResToast(this.fragment.hostActivity, 2131886730, 0);
                // The post log is written only when the kakikomiTxtEnable preference resolves
                // true, and its callback ignores the outcome.
                if (Prefs.resolveFontPath(Prefs.kakikomiTxtEnable)) {
                    new PostLogTask(this.logEntry, new TaskCallback<Object>() {
                        @Override
                        public final void onResult(Object value) {
                        }
                    }).execute();
                }
                this.fragment.views2.messageEdit.setText("");
                ResEditFragment.updateThumbnail(this.fragment);
                // threadPosted fires only when the result resolves to url info, while
                // threadCreated always fires with the board id.
                BBSUrlInfo info = result.resolve(this.fragment.viewModel11.urlInfo);
                if (info != null) {
                    AppEvents.threadPosted.emit(info);
                }
                AppEvents.threadCreated.emit(this.fragment.viewModel11.urlInfo.getBoardId());
                this.fragment.posted = true;
                // Result -1 is Activity.RESULT_OK, which tells the caller a post went through
                // before the screen closes.
                this.fragment.getActivity().setResult(-1);
                this.fragment.getActivity().finish();
                return;
            }
            if (str != null) {
                this.fragment.viewModel11.errorMessage.show(str);
            }
        }
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        // Refreshes the button again once the task ends, whatever the outcome.
        ResEditFragment.updateAdButton(this.fragment);
    }
}
