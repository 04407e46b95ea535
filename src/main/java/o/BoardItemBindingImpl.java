/*
 * Data binding that styles a row made of a LinearLayout and a title TextView from a BoardSession
 * view model. setViewModel (or setVariable with id 40) stores the model, sets a dirty bit and
 * requests a rebind. executeBindings later takes and clears the dirty bits under the object lock,
 * then applies the theme's background drawable, text color and a text size derived from the time
 * source's scale. The constructor marks an initial rebind, so the first pass runs even with no
 * model: it clears the background and sets color and size to 0.
 */
package o;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

public final class BoardItemBindingImpl extends LabelRowBinding {
    /**
     * Bit 1 means a new view model was set and bit 2 marks the initial full rebind;
     * executeBindings acts when either bit is set.
     */
    private long dirtyFlags;
    private final LinearLayout layout;

    @Override // o.LabelRowBinding
    public final boolean onFieldChange(int fieldId, Object object, int changeId) {
        return false;
    }

    public BoardItemBindingImpl(DataBindingComponent component, View view) {
        // mapBindings collects two views: index 0 is the root LinearLayout and index 1 is the
        // title TextView passed to the superclass.
        this(component, view, mapBindings(component, view, 2, null, null));
    }

    private BoardItemBindingImpl(DataBindingComponent component, View view, Object[] views) {
        super(component, view, (TextView) views[1]);
        this.dirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) views[0];
        this.layout = linearLayout;
        linearLayout.setTag(null);
        this.titleText.setTag(null);
        view.setTag(2131362051, this);
        synchronized (this) {
            // Replaces the -1 set above with only the initial-rebind bit before the first rebind
            // is requested.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // o.LabelRowBinding
    public final boolean hasPendingChanges() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // o.LabelRowBinding
    public final boolean setVariable(int variableId, Object value) {
        // Only id 40 is handled; any other id returns false so the caller sees it was not bound
        // here.
        if (40 == variableId) {
            setViewModel((BoardSession) value);
        } else {
            return false;
        }
        return true;
    }

    @Override // o.LabelRowBinding
    public final void setViewModel(BoardSession boardSession) {
        this.viewModel = boardSession;
        synchronized (this) {
            // OR keeps an initial-rebind bit that is still pending.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override // o.LabelRowBinding
    public final void executeBindings() {
        long flags;
        float textSize;
        Drawable drawable;
        synchronized (this) {
            // Reading and clearing in one locked step means a model set during binding marks a
            // fresh rebind instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BoardSession boardSession = this.viewModel;
        int textColor = 0;
        if ((flags & 3) != 0) {
            SessionTiming.TimeSource timeSource = boardSession != null ? boardSession.timeSource : null;
            // With no session or no time source the scale is 0, so the text size becomes 0.
            float scale = timeSource != null ? timeSource.primaryScale : 0.0f;
            ThemeStyle themeStyle = boardSession != null ? boardSession.prefs : null;
            if (themeStyle != null) {
                textColor = themeStyle.resCategoryTextColor;
                drawable = themeStyle.getSecondaryDrawable();
            } else {
                drawable = null;
            }
            // Size is given in scaled pixels (COMPLEX_UNIT_SP)
            textSize = themeStyle != null ? TypedValue.applyDimension(2, scale, themeStyle.displayMetrics) : 0.0f;
        } else {
            textSize = 0.0f;
            drawable = null;
        }
        if ((flags & 3) != 0) {
            this.layout.setBackground(drawable);
            this.titleText.setTextColor(textColor);
            // Unit 0 is pixels, because applyDimension has already converted the SP value; for
            // example, a scale of 14 with a scaled density of 2.0 gives 28 px.
            this.titleText.setTextSize(0, textSize);
        }
    }
}
