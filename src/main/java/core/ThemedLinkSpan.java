package core;

import android.content.Context;

/**
 * A link span laid over text that keeps its own look: it carries no URL style, so it only
 * underlines while pressed (TextUtil.LinkClickSpan with no LinkStyle).
 */
public class ThemedLinkSpan extends TextUtil.LinkClickSpan {
    public final Context context;

    public ThemedLinkSpan(Context context, String url) {
        super(url, null);
        this.context = context;
    }
}
