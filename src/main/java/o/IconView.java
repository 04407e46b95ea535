/*
 * A square image view, 30 times scale on each side, that shows an embedded icon on a white circle.
 */
package o;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class IconView extends ImageView {
    public IconView(Context context, float scale) {
        super(context);
        // Size and padding scale with the factor. With scale 2.0 the view is 60 by 60 pixels, with
        // 6 pixels of padding on each side.
        setLayoutParams(new FrameLayout.LayoutParams((int) (30 * scale), (int) (30 * scale)));
        setPadding((int) (scale * 3.0), (int) (scale * 3.0), (int) (scale * 3.0), (int) (scale * 3.0));
        String icon = "iVBORw0KGgoAAAANSUhEUgAAACYAAAAmCAYAAACoPemuAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAMtJREFUeNrsmMEJwCAMRY0TuP/JUTqCG1kDHoqIWPIDn1ZBelB/njQmUam1BsYWA2k7YDAwEUnexlc24mLB1b7ZESp3G3M4PZVjb63oUO95NsfSVfOhX6ZzNhZC4Xa1zQIeUEswNNxbLbggSsNN2LrWd9eWDbk5r9EFXJwY4pfoE4Y6ydCYBA0v4IAJC8geKQaSJWjrse/9SkrnpwwXlAGWMiVRJnHKsoeyUKQsrSkvI7TXN+YLb+pwcKgBTm2k2bich7sD9lewW4ABADkQhuIp13tnAAAAAElFTkSuQmCC";

        // The embedded text is Base64; the decoded bytes are turned into the bitmap by
        // BitmapFactory.
        byte[] bytes = Base64.decode(icon, Base64.DEFAULT);
        setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));

        setBackgroundColor(0xffffffff);
        GradientDrawable background = new GradientDrawable();
        // A corner radius of half the side rounds the white background into a circle, and this
        // drawable replaces the plain colour set just above.
        background.setCornerRadius(0.5f * 30 * scale);
        background.setColor(0xffffffff);
        setBackground(background);
    }
}
