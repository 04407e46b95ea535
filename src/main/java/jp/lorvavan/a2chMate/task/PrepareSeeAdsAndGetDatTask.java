/*
 * Returns the SearchEngine's dat for the given BBS URL as its computed result; the task is created
 * with a null listener, only from this package or a subclass.
 */
package jp.lorvavan.a2chMate.task;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.MateApplication;

public class PrepareSeeAdsAndGetDatTask extends AbstractTask
{
    protected PrepareSeeAdsAndGetDatTask(BBSUrlInfo bbsUrlInfo) {
        super(null);
        this.bbsUrlInfo = bbsUrlInfo;
    }

    @Override
    protected final Object compute() throws Exception {
        return MateApplication.getFullscreenAd().getDat(bbsUrlInfo);
    }

    private BBSUrlInfo bbsUrlInfo;
}
