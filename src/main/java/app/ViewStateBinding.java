/*
 * Data binding for a list label that sets the row background, text color and size from an item
 * view state. It also sets the label text from a selected flag. Setters record which input changed
 * in `dirtyFlags` and request a rebind. `executeBindings` takes and clears those flags under a
 * lock, then updates only the views tied to the changed inputs. The constructor marks a full
 * rebind, so the first pass applies everything.
 */
package app;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ViewStateBinding extends ItemLabelBinding {
    private final LinearLayout rootLayout;
    // bit 0: view state changed, bit 1: selection changed, bit 2: full rebind
    private long dirtyFlags = -1L;

    public ViewStateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ViewStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        label.setTag(null);
        // Stores this binding on the root view under a tag id so it can be found from the view.
        root.setTag(2131362051, this);
        synchronized (this) {
            // Setting only bit 2 forces every view update on the first `executeBindings`, since
            // both masks 5 and 6 include it.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasChanges() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Variable id 40 is the view state and 4 the selected flag; any other id returns false as
        // unhandled.
        if (40 == variableId) {
            setViewState((ItemViewState) value);
        } else {
            if (4 != variableId) {
                return false;
            }
            setSelected((Boolean) value);
        }
        return true;
    }

    @Override
    public final void setViewState(ItemViewState viewState) {
        this.viewState = viewState;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public final void setSelected(Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared together so a change made during binding is kept for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ItemViewState viewState = this.viewState;
        Boolean selected = this.selected;
        float factorTextSize = 0f;
        int backgroundColor = 0;
        Drawable drawable = null;
        // Mask 5 covers a view-state change or full rebind; null state, scale or theme leave size
        // 0, color 0 and no drawable.
        if ((dirtyFlags & 5L) != 0L) {
            AppTheme theme = null;
            ScaleSettings.TextScale textScale = null;
            if (viewState != null) {
                textScale = viewState.textScale;
                theme = viewState.theme;
            }
            float primaryScale = textScale != null ? textScale.primaryScale : 0.0f;
            if (theme != null) {
                backgroundColor = theme.resCategoryTextColor;
                drawable = theme.getSecondaryDrawable();
            }
            if (theme != null) {
                // Converts the scale from sp to pixels with the theme's display metrics, e.g. 14
                // sp at a scaled density of 2 gives 28 px.
                factorTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, primaryScale, theme.displayMetrics);
            }
        }


        boolean safeUnbox = false;
        String string = null;
        // Mask 6 covers a selection change or full rebind.
        long j2 = dirtyFlags & 6L;
        if (j2 != 0L) {
            // A null selected value counts as not selected.
            safeUnbox = selected == null ? false : selected;
            if (j2 != 0L) {
                // Only the local copy of the flags changes here; the stored flags were already
                // cleared above.
                dirtyFlags |= safeUnbox ? 16L : 8L;
            }
            Resources resources = label.getResources();
            int resId;
            if (safeUnbox) {
                resId = 2131887109;
            } else {
                resId = 2131886610;
            }
            string = resources.getString(resId);
        }

        if ((dirtyFlags & 5L) != 0L) {
            rootLayout.setBackground(drawable);
            label.setTextColor(backgroundColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorTextSize);
        }

        if ((dirtyFlags & 6L) != 0L) {
            // The label text follows the selected flag: one string resource when selected, another
            // when not.
            TextViewBindingAdapter.setText(label, string);
        }

    }

    @Override
    public final boolean onFieldChange(int i, Object value, int i2) {
        return false;
    }
}
