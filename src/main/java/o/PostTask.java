/*
 * Background task that calls b on the instance from MateApplication.getFullscreenAd with the
 * stored post arguments. It hands back either that result or the caught exception as its result.
 * Mode 2 forces the flag argument to true. When an ActivityResult's message passes
 * FullscreenAdServiceb.g, mode 2 calls c and retries once, reporting the outcome to CrashReporter
 * with one of the two nested exceptions.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import java.io.IOException;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class PostTask
extends MyAsyncTask<Object, Object, Object> {
    private int mode;
    private BBSUrlInfo urlInfo;
    private PostEntry entry;
    private String text;
    private FullscreenAdServicea.IconCompatParcelizer parcelizer;
    private FullscreenAdServicea.write writer;
    private boolean flag;

    public PostTask(int mode, BBSUrlInfo urlInfo, PostEntry entry, String text, FullscreenAdServicea.IconCompatParcelizer parcelizer, boolean flag, FullscreenAdServicea.write writer, MyAsyncTask.TaskCallbacks<Object> callback) {
        super(callback);
        this.mode = mode;
        this.urlInfo = urlInfo;
        this.entry = entry;
        this.text = text;
        this.parcelizer = parcelizer;
        this.writer = writer;
        this.flag = flag;
    }

    @Override
    protected final Object doInBackground(Object ... arrobject) {
        // Any mode other than 2 makes one attempt with the caller's flag, and every exception is
        // reported before being returned.
        if (this.mode != 2) {
            FullscreenAdServicea fullscreenAdServicea = MateApplication.getFullscreenAd();
            try {
                return fullscreenAdServicea.b(this.urlInfo, this.entry, this.text, this.flag, this.writer, this.parcelizer);
            }
            catch (Exception exception) {
                CrashReporter.reportException(exception);
                return exception;
            }
        }
        FullscreenAdServicea fullscreenAdServicea = MateApplication.getFullscreenAd();
        try {
            return fullscreenAdServicea.b(this.urlInfo, this.entry, this.text, true, this.writer, this.parcelizer);
        }
        catch (FullscreenAdServicec.ActivityResult activityResult) {
            // Only a non-null message accepted by g leads to the retry; any other ActivityResult
            // is returned as it is.
            if (activityResult.getMessage() != null && FullscreenAdServiceb.g(activityResult.getMessage())) {
                fullscreenAdServicea.c();
                try {
                    Object object = fullscreenAdServicea.b(this.urlInfo, this.entry, this.text, true, this.writer, this.parcelizer);
                    // A successful retry is still reported, as a MaruHashRecoveredException,
                    // before its result is returned.
                    CrashReporter.reportException(new MaruHashRecoveredException());
                    return object;
                }
                catch (Exception exception) {
                    // A failed retry is reported only if the task was not cancelled.
                    if (!cancelled.get()) {
                        CrashReporter.reportException(new RemoteActionCompatParcelizer());
                    }
                    return exception;
                }
            }
            return activityResult;
        }
        catch (Exception exception) {
            // In mode 2, other exceptions are returned without being reported.
            return exception;
        }
    }

    static final class RemoteActionCompatParcelizer
    extends IOException {
        public RemoteActionCompatParcelizer() {
            super("MaruHashErrorException");
        }
    }

    static final class MaruHashRecoveredException
    extends IOException {
        public MaruHashRecoveredException() {
            super("MaruHashRecoveredException");
        }
    }

}
