/*
 * Holds the drawing state of one toolbar button, including its info, bounds, text layout,
 * drawables and a flags word. updateState turns the flags into a drawable state array and applies
 * it to the drawable, to an optional level drawable and to the text color.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;

public final class ButtonStateHelper {
    RectF bounds;
    Drawable drawable;
    Layout layout;
    String label;
    ColorStateList textColors;
    int level;
    public ButtonInfo info;
    Drawable levelDrawable;
    int type;
    final View view;
    ThemeStyle resources = null;
    int textColor = 0;
    /**
     * updateState reads bit 1 as checked, bit 2 as pressed and bit 4 as enabled; the initial 12
     * sets bits 4 and 8.
     */
    public int flags = 12;
    // pressed, checked, enabled
    private static int[] statePressedChecked = {16842919, 16842912, 16842910};
    // pressed, enabled
    private static int[] statePressed = {16842919, 16842910};
    // checked, enabled
    private static int[] stateChecked = {16842912, 16842910};
    // enabled
    private static int[] stateEnabled = {16842910};
    private static int[] stateNone = new int[0];

    public ButtonStateHelper(View view, ButtonInfo buttonInfo, ThemeStyle themeStyle, int i) {
        this.view = view;
        this.info = buttonInfo;
        this.resources = themeStyle;
        this.type = i;
    }

    public final String toString() {
        return "{id:" + this.info.buttonId + ", mFlags:" + this.flags + "}";
    }

    /**
     * vertical picks the axis: true places a strip of the given length starting at start along y
     * with width thickness, and false does the same along x with height thickness.
     */
    public final void setBounds(int start, int length, int thickness, boolean vertical) {
        if (this.bounds == null) {
            this.bounds = new RectF();
        }
        if (vertical) {
            this.bounds.set(0.0f, start, thickness, start + length);
        } else {
            this.bounds.set(start, 0.0f, start + length, thickness);
        }
    }

    /**
     * Does nothing until a drawable is set. Pressed-and-checked wins, then checked, then pressed,
     * then enabled alone, else an empty set; the first three sets include enabled whatever bit 4
     * holds, e.g. flags 2 or 6 both give pressed plus enabled.
     */
    public final void updateState() {
        if (this.drawable != null) {
            int[] states = (this.flags & 3) == 3 ? statePressedChecked : (this.flags & 1) == 1 ? stateChecked : (this.flags & 2) == 2 ? statePressed : (this.flags & 4) == 4 ? stateEnabled : stateNone;
            this.drawable.setState(states);
            if (this.levelDrawable != null) {
                this.levelDrawable.setLevel(this.level);
            }
            if (this.textColors != null) {
                // resources must be set whenever textColors is, since its toolbar text color is
                // the fallback for an unmatched state.
                this.textColor = this.textColors.getColorForState(states, this.resources.toolbarTextColor);
            }
        }
    }
}
