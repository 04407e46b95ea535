/*
 * Posts a reply through the SearchEngine on a background thread and returns either the PostResult
 * or the exception that stopped it, so callers must check the result's type. In retry mode (2) the
 * post always asks to keep the session. A ResponseException with a non-blank message then triggers
 * a session reset and exactly one more attempt, whose outcome is recorded to Crashlytics when
 * reporting is enabled.
 */
package jp.lorvavan.a2chMate.task;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.MateApplication;
import o.CrashReporter;
import o.HttpErrors;
import o.PostContent;
import o.PostResult;
import o.SearchEngine;
import o.StringUtils;

public class PostResTask extends MyAsyncTask<Object, Object, Object> {
    /**
     * Any other mode value takes the plain path that passes the caller's reuseSid flag through.
     */
    private static final int MODE_RETRY = 2;

    private int mode;

    public PostResTask(int mode, BBSUrlInfo bbsUrlInfo, PostContent postContent,
                       String content, SearchEngine.Network cancelSignal, boolean reuseSid,
                       SearchEngine.ResultCallback listener,
                       MyAsyncTask.TaskCallbacks<Object> hint) {
        super(hint);
        this.mode = mode;
        this.bbsUrlInfo = bbsUrlInfo;
        this.postContent = postContent;
        this.message = content;
        this.cancelSignal = cancelSignal;
        this.listener = listener;
        this.retainSession = reuseSid;
    }

    @Override
    public final Object doInBackground(Object... params) {
        if (mode == MODE_RETRY) {
            SearchEngine searchEngine = MateApplication.getFullscreenAd();
            try {
                PostResult p = searchEngine.postRes(bbsUrlInfo, postContent, message,
                        true, listener, cancelSignal);
                return p;
            } catch (HttpErrors.ResponseException e) {
                // A null or blank message is returned as is, without resetting the session or
                // retrying.
                if (e.getMessage() == null || StringUtils.isBlank(e.getMessage())) {
                    return e;
                }
                searchEngine.resetSession();

                // maru再認証
                try {
                    PostResult p = searchEngine.postRes(bbsUrlInfo, postContent, message, true, listener, cancelSignal);
                    if (CrashReporter.enabled) {
                        // Recorded as a marker of a successful second attempt; it is never thrown.
                        Exception exception = new HashRecoveredException();
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                    return p;
                } catch (Exception e2) {
                    // A failure while the task is cancelled is returned without being recorded.
                    if (!isCancelled()) {
                        Exception exception = new HashErrorException();
                        if (CrashReporter.enabled) {
                            FirebaseCrashlytics.getInstance().recordException(exception);
                        }
                    }
                    return e2;
                }
            } catch (Exception e) {
                return e;
            }
        } else {
            SearchEngine searchEngine = MateApplication.getFullscreenAd();
            try {
                PostResult p = searchEngine.postRes(bbsUrlInfo, postContent, message,
                        retainSession, listener, cancelSignal);
                return p;
            } catch (Exception e) {
                return e;
            }
        }
    }

    /**
     * Both exception types serve only as Crashlytics markers carrying a fixed message.
     */
    static final class HashErrorException extends IOException {
        public HashErrorException() {
            super("MaruHashErrorException");
        }
    }
    static final class HashRecoveredException extends IOException {
        public HashRecoveredException() {
            super("MaruHashRecoveredException");
        }
    }

    private BBSUrlInfo bbsUrlInfo;
    private PostContent postContent;
    private String message;
    private SearchEngine.Network cancelSignal;
    private SearchEngine.ResultCallback listener;
    /**
     * Ignored in retry mode, which always passes true.
     */
    private boolean retainSession;
}
