/*
 * Extractor listener that parses each URL found in text and keeps one that points to the same
 * board as currentInfo on a different server, writing it into resultHolder[0] for the caller;
 * plain text is ignored.
 */
package o;

import android.text.TextUtils;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

final class UrlInfoListener implements UrlExtractor.Listener {
    private ThreadDownloader owner;

    private BBSUrlInfo currentInfo;

    private BBSUrlInfo[] resultHolder;

    UrlInfoListener(ThreadDownloader owner, BBSUrlInfo currentInfo, BBSUrlInfo[] resultHolder) {
        this.owner = owner;
        this.currentInfo = currentInfo;
        this.resultHolder = resultHolder;
    }

    @Override
    public final void onText(String str) {
    }

    @Override
    public final void onUrl(String url, String text) {
        BBSUrlInfo urlInfo = BBSUrlInfo.parse(url);
        if (urlInfo != null) {
            if (urlInfo.getBoardId().equals(currentInfo.getBoardId())
                    && !TextUtils.equals(urlInfo.server, currentInfo.server)) {
                // Each later match overwrites the earlier one, so the last such URL wins.
                resultHolder[0] = urlInfo;
            }
        }
    }
}
