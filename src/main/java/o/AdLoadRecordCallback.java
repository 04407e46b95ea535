/*
 * Handles the result of submitting a reply. It shows progress while the task runs and reports
 * network or other errors. On success it marks the posted number, writes the post log, stamps the
 * thread's bookmark, emits events and finishes the activity. Both onResult and onComplete hide
 * progress and refresh the button, but only while the fragment still holds a submitTask.
 */
package o;

import app.ErrorMessages;

import android.content.ContentValues;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.io.File;
import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.Prefs;

final class AdLoadRecordCallback extends AsyncTaskBase.Callback<Object> {

    private ResEditFragment fragment;

    AdLoadRecordCallback(ResEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.fragment.hostActivity.showProgress();
    }

    @Override
    public final void onResult(Object obj) {
        super.onResult(obj);
        this.fragment.viewModel11.taskState.set(null);
        // Progress is hidden only while the fragment still has a submit task. onComplete repeats
        // this guard, so the reset happens in whichever runs while the task is still set.
        if (this.fragment.submitTask != null) {
            this.fragment.hostActivity.hideProgress();
            ResEditFragment.updateAdButton(this.fragment);
        }
        if (obj != null && this.fragment.getActivity() != null) {
            if (obj instanceof Exception) {
                Exception exc = (Exception) obj;
                // A network-specific message is preferred. When getNetworkErrorMessage gives null,
                // the exception message is used, and toString when that is null too.
                String networkErrorMessage = ErrorMessages.getNetworkErrorMessage(this.fragment.getActivity(), exc);
                if (networkErrorMessage == null) {
                    if (exc.getMessage() != null) {
                        networkErrorMessage = exc.getMessage();
                    } else {
                        networkErrorMessage = exc.toString();
                    }
                }
                this.fragment.viewModel11.errorMessage.show(networkErrorMessage);
                return;
            }
            // Calls a reflectively resolved method, caching the Method object
            try {
                Object method = ReflectionHelper.cache.get(-1434271853);
                if (method == null) {
                    method = ((Class) ReflectionHelper.loadClass((char) (ViewConfiguration.getScrollBarSize()
                            >> 8), 29 - (KeyEvent.getMaxKeyCode() >> 16), Color.rgb(0, 0, 0) + 16778389))
                            .getMethod("b", null);
                    ReflectionHelper.cache.put(-1434271853, method);
                }
                ((Method) method).invoke(null, null);
            } catch (Throwable th) {
                // The cause of an invocation wrapper is rethrown in preference to the wrapper, so
                // callers see what the target method itself threw.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(th);
            }
            PostResult result = (PostResult) obj;
            String str = result.boardId;
            // Success is decided as in the other post callback: the result is pending, or
            // isWriteDone accepts the boardId string. Otherwise that string, if non-null, is shown
            // as the error.
            if (result.pending || (str != null && PostResponses.isWriteDone(str))) {
                ToastHelper.showResToast(this.fragment.hostActivity, 2131886730, 0);
                // With a thread number and the postSetMark preference on, updateFlags is called
                // with that number in the thread's flag file. The draft is then stored as
                // confirmed under the url for that number. Otherwise only the thumbnail is
                // refreshed.
                if (result.threadId != null && Prefs.resolveFontPath(Prefs.postSetMark)) {
                    File file = MateApplication.getCommonHolder().getThreadFile(this.fragment.viewModel11.urlInfo);
                    new ThreadFlagFile(file).updateFlags(new int[]{result.threadId.intValue()}, 1, 1);
                    String urlForNumber = this.fragment.viewModel11.urlInfo.getUrlForNumber(result.threadId.intValue());
                    DraftStore.getInstance(this.fragment.hostActivity).replaceConfirmed(new DraftSnapshot(this.fragment.draft), urlForNumber);
                } else {
                    ResEditFragment.updateThumbnail(this.fragment);
                }
                if (Prefs.resolveFontPath(Prefs.kakikomiTxtEnable)) {
                    // The log entry is built from the current draft fields and the current time,
                    // so it records what was sent.
                    new PostLogTask(new PostLogTask.Entry(this.fragment.draft.name, this.fragment.draft.mail, this.fragment.draft.message, this.fragment.draft.subject, this.fragment.draft.url, System.currentTimeMillis()), new TaskCallback<Object>() {
                        @Override
                        public final void onResult(Object value) {
                        }
                    }).execute();
                }
                // Only a reply to an existing thread touches bookmarks. The row id is looked up by
                // board id and thread number, and an id of 0 or less means there is no bookmark.
                if (this.fragment.viewModel11.urlInfo.threadId != null) {
                    BookmarkStore remoteSource = DatabaseProvider.getRemoteSource();
                    long findId = remoteSource.findId(this.fragment.viewModel11.urlInfo.getBoardId(), this.fragment.viewModel11.urlInfo.threadId.longValue());
                    if (findId > 0) {
                        long currentTimeMillis = System.currentTimeMillis();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("posted", Long.valueOf(currentTimeMillis));
                        // The posted column gets the current time. The change event fires only
                        // when update does not return -1, and it carries the same timestamp.
                        if (remoteSource.table.database.update("bookmarks", contentValues, "_id=?", new String[]{String.valueOf(findId)}) != -1) {
                            BookmarkChange change = new BookmarkChange(findId);
                            change.postedAt = currentTimeMillis;
                            AppEvents.threadChanged.emit(change);
                        }
                    }
                }
                // Emits posted with the url info, then sets RESULT_OK and marks the fragment as
                // posted before finishing.
                AppEvents.posted.emit(this.fragment.viewModel11.urlInfo);
                this.fragment.getActivity().setResult(-1);
                this.fragment.posted = true;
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
        // Same guard as onResult: the button and progress are reset only while a submit task is
        // still held.
        if (this.fragment.submitTask != null) {
            ResEditFragment.updateAdButton(this.fragment);
            this.fragment.hostActivity.hideProgress();
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // declared return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
