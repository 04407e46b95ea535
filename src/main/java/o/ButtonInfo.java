/*
 * Holds one toolbar button's id, icon, text and summary resource ids, its visibility and an
 * optional intent, and lazily loads its icon drawable through the theme.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class ButtonInfo {
    public final int buttonId;
    private Drawable icon;
    public final int iconRes;
    public Intent intent;
    public final int summaryRes;
    public final int textRes;
    public boolean visible;
    private boolean enabled = true;

    public ButtonInfo(int buttonId, int iconRes, int textRes, int summaryRes, boolean visible) {
        this.buttonId = buttonId;
        this.iconRes = iconRes;
        this.textRes = textRes;
        // A zero summary falls back to the text resource.
        this.summaryRes = summaryRes == 0 ? textRes : summaryRes;
        this.visible = visible;
    }

    /**
     * Copies ids and visibility only, so the intent and any cached icon are not carried over.
     */
    public ButtonInfo(ButtonInfo entry) {
        this(entry.buttonId, entry.iconRes, entry.textRes, entry.summaryRes, entry.visible);
    }

    public final Drawable getDrawable(Context context, int i) {
        // The first call fixes the icon, and later calls return it even if context or i differ.
        if (this.icon == null) {
            this.icon = ThemeStyle.from(context).loadIcon(this.buttonId, this.iconRes, i);
        }
        return this.icon;
    }
}
