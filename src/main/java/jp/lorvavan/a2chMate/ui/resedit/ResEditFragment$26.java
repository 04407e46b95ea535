/*
 * Receives the outcome of a reply post task and turns it into UI and data updates. onStart marks
 * the task as running on the app container, and onResult or onCancel release that mark and the
 * fragment's postTask. A null result, a detached activity or an Exception ends the work early, the
 * last one with an error message posted to the view model. A successful PostResult shows a toast,
 * then marks the new post or clears the draft, optionally appends to the post log, and stamps the
 * thread's bookmark with the post time. It then broadcasts POSTED and finishes the activity with a
 * success result.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.content.ContentValues;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.task.AddKakikomiTxtTask;
import jp.lorvavan.a2chMate.task.MyAsyncTask;

import o.AppEvents;
import o.MateApplication;
import o.BookmarkStore;
import o.DatabaseProvider;
import o.PostData;
import o.PostDataList;
import o.ThreadChange;
import app.ErrorMessages;
import o.FlagIndex;
import o.PostResult;
import o.ReflectionCache;
import jp.lorvavan.a2chMate.task.ResultListener;
import o.PostResponseParser;
import o.ToastHelper;

final class ResEditFragment$26 extends MyAsyncTask.TaskCallbacks<Object> {
    public static final byte[] NAME_DATA = {};
    public static final int NAME_SEED;
    private ResEditFragment fragment;

    static {
        NAME_SEED = 81;
    }

    ResEditFragment$26(ResEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Pairs with the onTaskEnd calls in onResult and onCancel, which run only while
        // fragment.postTask is still set.
        this.fragment.appContainer.onTaskStart();
    }

    @Override
    public final void onResult(Object result) {
        try {
            super.onResult(result);
            // The progress indicator is cleared before any early return, so it is gone on every
            // outcome.
            this.fragment.viewModel.progressMessage.postValue((String) null);
            // The postTask check keeps onTaskEnd from running twice if the task was already
            // cleared elsewhere.
            if(this.fragment.postTask != null) {
                this.fragment.appContainer.onTaskEnd();
                this.fragment.clearPostTask();
            }

            if(result == null) {
                return;
            }

            if(this.fragment.getActivity() == null) {
                return;
            }

            if((result instanceof Exception)) {
                Throwable error = (Exception) result;
                // ErrorMessages.describe is tried first; when it yields null the exception's
                // message is used, and when that is null too, toString gives a text such as the
                // class name.
                String message = ErrorMessages.describe(this.fragment.getActivity(), error);
                if(message == null) {
                    if(error.getMessage() != null) {
                        message = error.getMessage();
                    }
                    else {
                        message = error.toString();
                    }
                }

                this.fragment.viewModel.errorMessage.postValue(message);
                return;
            }

            // Looks up a method reflectively (cached by key) and invokes it
            try {
                // The resolved Method is cached under a fixed key so the lookup runs only on the
                // first result; it is invoked as a static method with no arguments.
                Object cached = ReflectionCache.methods.get(-1032912313);
                if(cached == null) {
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    Class target = (Class) ReflectionCache.resolveClass((char) (31
                            - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
                            (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                            ExpandableListView.getPackedPositionGroup(0L) + 401);
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    Object[] methodName = new Object[1];
                    decodeName(zero, zeroCopy, (byte) zeroCopy, methodName);
                    cached = target.getMethod((String) methodName[0], null);
                    ReflectionCache.methods.put(-1032912313, cached);
                }
                ((Method) cached).invoke(null, null);
            } catch (ClassNotFoundException error) {
                // The hidden class table names the helper; nothing decodes it: the post's success goes on.
            } catch (Throwable error) {
                // Reflective invocation wraps the target's exception, so its cause is rethrown to
                // surface the original failure; the outer catch passes it on unchanged.
                Throwable cause = error.getCause();
                if(cause != null) {
                    throw cause;
                }
                throw error;
            }

            // Any non-null result that is not an Exception is assumed to be a PostResult.
            PostResult postResult = (PostResult) result;
            String message = postResult.message;
            // A post counts as done when success is true or the server message is recognised by
            // isWriteDone. For example, success=false with a recognised message still continues. A
            // failure with a null message returns silently.
            if(!postResult.success && (message == null || !PostResponseParser.isWriteDone(message))) {
                if(message != null) {
                    this.fragment.viewModel.errorMessage.postValue(message);
                }
                return;
            }

            ToastHelper.show(this.fragment.appContainer, R.string.post_done, Toast.LENGTH_SHORT);
            // The new post is flagged only when the server gave a res number and the postSetMark
            // preference is on. The flag goes into the thread's FlagIndex, and the draft is stored
            // as confirmed under the post's URL. Otherwise the draft is cleared.
            if(postResult.resNumber != null && Prefs.getBooleanPref(Prefs.postSetMark)) {
                File datFile = MateApplication.getCommonHolder().getThreadFile(this.fragment.viewModel.urlInfo);
                new FlagIndex(datFile).updateFlags(new int[]{postResult.resNumber.intValue()}, 1, 1);
                String resUrl = this.fragment.viewModel.urlInfo.getUrlForNumber(postResult.resNumber.intValue());
                PostDataList.getInstance(this.fragment.appContainer).replaceConfirmed(new PostData(this.fragment.draft), resUrl);
            }
            else {
                this.fragment.clearDraft();
            }

            // The post log entry is built from the draft fields and stamped with the current time.
            // Its completion listener ignores the result.
            if(Prefs.getBooleanPref(Prefs.kakikomiTxtEnable)) {
                String title = this.fragment.draft.title;
                String url = this.fragment.draft.url;
                String name = this.fragment.draft.name;
                String mail = this.fragment.draft.mail;
                String body = this.fragment.draft.body;
                AddKakikomiTxtTask.Entry callback = new AddKakikomiTxtTask.Entry(title, url,
                        name, mail, body, System.currentTimeMillis());
                new AddKakikomiTxtTask(callback, new ResultListener<Object>() {
                    @Override
                    public final void onResult(Object value) {
                    }
                }).start();
            }

            // Only replies in an existing thread carry a threadId. A bookmark id of 0 or less
            // means the thread has no stored row, so nothing is updated.
            if(this.fragment.viewModel.urlInfo.threadId != null) {
                BookmarkStore store = DatabaseProvider.getRemoteSource();
                BBSUrlInfo urlInfo = this.fragment.viewModel.urlInfo;
                long threadId = this.fragment.viewModel.urlInfo.threadId.longValue();
                long bookmarkId = store.findId(urlInfo.getBoardId(), threadId);
                if(bookmarkId > 0L) {
                    long postedAt = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put("posted", Long.valueOf(postedAt));
                    // The row's where clause is a hidden string: the store's own update by _id stands for it.
                    if(store.updateById(bookmarkId, values) != -1) {
                        ThreadChange event = new ThreadChange(bookmarkId);
                        event.postedAt = postedAt;
                        AppEvents.THREAD_CHANGED.post(event);
                    }
                }
            }

            AppEvents.POSTED.post(this.fragment.viewModel.urlInfo);
            // -1 is Activity.RESULT_OK. skipDraftSave is set before finish so the closing fragment
            // does not store the posted text again as a draft.
            this.fragment.getActivity().setResult(-1);
            this.fragment.skipDraftSave = true;
            this.fragment.getActivity().finish();
        } catch (Throwable error) {
            // Any throwable from the steps above, checked ones included, leaves this method
            // unchanged through rethrow.
            throw rethrow(error);
        }
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        // Same release as in onResult but in reverse order. It is skipped when postTask is already
        // null, so onTaskEnd is not repeated.
        if(this.fragment.postTask != null) {
            this.fragment.clearPostTask();
            this.fragment.appContainer.onTaskEnd();
        }
    }

    // Builds the reflective method name from NAME_DATA
    private static void decodeName(int lengthKey, short valueKey, int indexKey, Object[] out) {
        byte[] data = NAME_DATA;
        int value = 100 - valueKey * 3;
        int doubled = lengthKey * 2;
        int index = 3 - indexKey * 3;
        byte[] result = new byte[1 - doubled];
        int last = 0 - doubled;
        int pos;
        if(data == null) {
            value = -value + index;
            pos = 0;
        }
        else {
            pos = 0;
        }
        while(true) {
            index++;
            result[pos] = (byte) value;
            if(pos == last) {
                out[0] = new String(result, 0);
                return;
            }
            pos++;
            value = -data[index] + value;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
