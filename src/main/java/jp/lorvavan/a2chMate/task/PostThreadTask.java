/*
 * Creates a new thread through the SearchEngine on a background thread and returns either the
 * PostResult or the caught exception, so callers must test the result's type. Retry mode (2)
 * differs from other modes only in forcing the session flag to true instead of using
 * retainSession. Unlike reply posting, there is no session reset or second attempt.
 */
package jp.lorvavan.a2chMate.task;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.MateApplication;
import o.PostResult;
import o.SearchEngine;
import o.PostContent;

public class PostThreadTask extends MyAsyncTask<Object, Object, Object> {
    private static final int MODE_RETRY = 2;

    private int mode;

    public PostThreadTask(int mode, BBSUrlInfo bbsUrlInfo, PostContent threadRef,
                          SearchEngine.Network cancelSignal, boolean retainSession,
                          SearchEngine.ResultCallback listener,
                          TaskCallbacks<Object> hint) {
        super(hint);
        this.mode = mode;
        this.bbsUrlInfo = bbsUrlInfo;
        this.threadRef = threadRef;
        this.cancelSignal = cancelSignal;
        this.retainSession = retainSession;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object... params) {
        try {
            if (mode == MODE_RETRY) {
                PostResult p = MateApplication.getFullscreenAd().postThread(
                        bbsUrlInfo, threadRef, true, listener, cancelSignal);
                return p;
            } else {
                PostResult p = MateApplication.getFullscreenAd().postThread(
                        bbsUrlInfo, threadRef, retainSession, listener, cancelSignal);
                return p;
            }
        } catch (Exception e) {
            return e;
        }
    }


    private BBSUrlInfo bbsUrlInfo;
    /**
     * The content for the new thread, passed unchanged to postThread.
     */
    private PostContent threadRef;
    private SearchEngine.Network cancelSignal;
    private SearchEngine.ResultCallback listener;
    private boolean retainSession;
}
