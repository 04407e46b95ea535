package app;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * This class adds an ID for each {@link android.text.style.ClickableSpan} to report the click event.
 */
public final class AccessibleClickableSpan extends ClickableSpan {

    private final int requestCode;
    private final SpanListener listener;
    private final int spanId;

    @Override
    public final void onClick(View widget) {
        Bundle extras = new Bundle();
        // The listener gets requestCode plus a new Bundle holding only this span's id under this
        // key. A null listener fails here on click, not in the constructor.
        extras.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.listener.onSpanClicked(this.requestCode, extras);
    }

    /**
     * @param spanId      id put into the click arguments
     * @param listener    receives the click
     * @param requestCode code passed to the listener on click
     */
    public AccessibleClickableSpan(int spanId, SpanListener listener, int requestCode) {
        this.spanId = spanId;
        this.listener = listener;
        this.requestCode = requestCode;
    }

}
