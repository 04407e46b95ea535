/*
 * Text view that takes its background and text color from the current ThemeStyle, while in edit
 * mode it only sets a fixed text color and skips the theme.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ThemedTextView extends AppCompatTextView {
    public ThemedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (isInEditMode()) {
            setTextColor(-1);
            return;
        }
        ThemeStyle themeStyle = ThemeStyle.from(context);
        setBackgroundDrawable(themeStyle.getTabDrawable());
        setTextColor(themeStyle.tabTextColors.get());
    }
}
