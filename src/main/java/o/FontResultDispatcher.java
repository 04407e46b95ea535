/*
 * Delivers a font fetch result to its callback on the Handler's thread instead of the calling
 * thread. A status of zero counts as success and posts the typeface to onLoaded; any other status
 * is posted unchanged to onFailed.
 */
package o;

import android.graphics.Typeface;
import android.os.Handler;

final class FontResultDispatcher {
    private final FontProvider.FontCallback callback;
    private final Handler handler;

    FontResultDispatcher(FontProvider.FontCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    final void dispatchResult(FontFetcher.FontResult fontResult) {
        if (fontResult.status == 0) {
            Typeface typeface = fontResult.typeface;
            FontProvider.FontCallback fontRequestCallback = this.callback;
            this.handler.post(new SuccessRunnable(this, fontRequestCallback, typeface));
            return;
        }
        int status = fontResult.status;
        FontProvider.FontCallback fontRequestCallback2 = this.callback;
        this.handler.post(new FailureRunnable(this, fontRequestCallback2, status));
    }
}
