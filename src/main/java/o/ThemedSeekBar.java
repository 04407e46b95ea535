/*
 * A SeekBar that tints its progress with the theme's primary color and its thumb with the theme's
 * thumb color, read once at construction, so later theme changes do not reach an existing bar.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ThemedSeekBar extends SeekBar {
    public ThemedSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ThemeStyle from = ThemeStyle.from(context);
        setProgressTintList(ColorStateList.valueOf(from.primaryColor));
        setThumbTintList(ColorStateList.valueOf(from.thumbColor));
    }
}
