/*
 * Layers a transparent shape with a stroke in the view theme's border colour over the view's
 * current background.
 */
package core;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/** Draws the theme's item border around a view, over the background it has. */
public final class ViewStyler {
    private ViewStyler() {
    }

    public static void setBorder(View view, float strokeWidth) {
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        // The stroke width is rounded to whole pixels and kept at least 1, so a width of 0.4 still
        // draws a 1-pixel line.
        border.setStroke(Math.max(1, Math.round(strokeWidth)), ThemeColors.get(view.getContext()).borderColor);
        Drawable background = view.getBackground();
        // Each call adds another layer, because an earlier border is now part of the background it
        // wraps.
        view.setBackground(background == null ? border : new LayerDrawable(new Drawable[]{background, border}));
    }
}
