/*
 * Fetches the text at the URL through get on the object returned by
 * MateApplication.getFullscreenAd and delivers it to the listener.
 */
package jp.lorvavan.a2chMate.task;

import o.MateApplication;
import jp.lorvavan.a2chMate.task.ResultListener;

public class DownloadTextTask extends AbstractTask {

    private final String url;

    public DownloadTextTask(String url, ResultListener<String> rc) {
        super(rc);
        this.url = url;
    }

    @Override
    protected final Object compute() throws Exception {
        return MateApplication.getFullscreenAd().get(this.url, null);
    }
}
