/*
 * Requests the Be base URL from preferences with "/status" appended, decoded as UTF-8, and parses
 * the text with ServerStatus.parse into the task result; fetch or parse errors propagate out of
 * compute.
 */
package jp.lorvavan.a2chMate.task;

import o.MateApplication;
import o.ServerStatus;
import jp.lorvavan.a2chMate.task.ResultListener;
import o.SearchEngine;

public class GetMyBeProfileTask extends AbstractTask {

    public GetMyBeProfileTask(ResultListener listener) {
        super(listener);
    }

    @Override
    protected final Object compute() throws Exception {
        SearchEngine searchEngine = MateApplication.getFullscreenAd();
        String content = searchEngine.fetch(jp.lorvavan.a2chMate.Prefs.getStringPref(jp.lorvavan.a2chMate.Prefs.beUrl) + "/status", "utf-8");
        ServerStatus p = ServerStatus.parse(content);
        return p;
    }
}
