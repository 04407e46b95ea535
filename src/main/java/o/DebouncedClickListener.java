/*
 * Forwards view clicks to the clicks relay, dropping those too close to the last accepted one.
 */
package o;

import android.view.View;

// 前回のクリックから 500 ミリ秒以内のクリックは無視する。
public final class DebouncedClickListener implements View.OnClickListener {
    private final TimestampHolder lastClickTime = new TimestampHolder();
    public OneShotRelay<View> clicks = new OneShotRelay<>();

    @Override
    public final void onClick(View v) {
        TimestampHolder last = lastClickTime;
        long now = System.currentTimeMillis();
        if (now - last.timestamp < 500) {
            return;
        }
        // Only accepted clicks move the timestamp, so after a click at 0 ms, taps at 300 and 600
        // ms drop the first and pass the second.
        last.timestamp = now;
        clicks.setValue(v);
    }
}
