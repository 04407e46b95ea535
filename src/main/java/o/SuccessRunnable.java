/*
 * Carries a loaded Typeface so delivery can be posted to a Handler; run() hands it to the
 * callback's onLoaded on whatever thread runs that Handler.
 */
package o;

import android.graphics.Typeface;

final class SuccessRunnable implements Runnable {
    final FontProvider.FontCallback callback;
    final FontResultDispatcher outer;
    final Typeface typeface;

    SuccessRunnable(FontResultDispatcher fontResultDispatcher, FontProvider.FontCallback fontRequestCallback, Typeface typeface) {
        this.outer = fontResultDispatcher;
        this.callback = fontRequestCallback;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        this.callback.onLoaded(this.typeface);
    }
}
