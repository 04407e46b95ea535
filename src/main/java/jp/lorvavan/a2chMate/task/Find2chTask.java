/*
 * Searches threads for the query, filling a new BBSThreadList through TsvThreadSearch.search and
 * delivering it to the listener; a thrown Exception reaches onError instead.
 */
package jp.lorvavan.a2chMate.task;

import jp.lorvavan.a2chMate.data.BBSThreadList;

import o.MateApplication;
import app.TsvThreadSearch;
import jp.lorvavan.a2chMate.task.ResultListener;

public class Find2chTask extends AbstractTask {

    private String query;

    public Find2chTask(String query, ResultListener<BBSThreadList> rc) {
        super(rc);
        this.query = query;
    }

    @Override
    protected final Object compute() throws Exception {
        BBSThreadList list = new BBSThreadList();
        MateApplication.getFullscreenAd();
        TsvThreadSearch.search(list, query);
        return list;
    }
}
