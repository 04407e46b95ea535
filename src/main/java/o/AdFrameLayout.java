/*
 * Appends a transparent FrameLayout to the given LinearLayout at full width and content height,
 * then returns it; because the constructor is private, create is the only way to get one, and it
 * comes back already attached.
 */
package o;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.obnotia.vamp.player.VAMPPlayerActivity;

public final class AdFrameLayout extends FrameLayout {

    public static AdFrameLayout create(LinearLayout linearLayout, VAMPPlayerActivity activity) {
        AdFrameLayout frameLayout = new AdFrameLayout(activity);
        linearLayout.addView(frameLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
        return frameLayout;
    }


    private AdFrameLayout(VAMPPlayerActivity activity) {
        super(activity);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
