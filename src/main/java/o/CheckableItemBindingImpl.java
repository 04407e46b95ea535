/*
 * Data binding for a checkable row. Each setter stores a value, sets its own dirty bit, notifies
 * observers of the variable id and requests a rebind. executeBindings later takes and clears those
 * bits under the object lock and updates only the views whose inputs changed. The constructor gets
 * eight views from mapBindings, with slots 5 to 7 located through viewIdMap. It starts with the
 * full-rebind bit set, so the first pass writes every view.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.lorvavan.a2chMate.R;

public final class CheckableItemBindingImpl extends ThemeRowBinding {
    /**
     * Maps the ids of views that carry no binding expressions to their slots in the array
     * mapBindings fills; slots 0 to 4 are the root and the four bound text views.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Bits are 1 background, 2 thumbnail, 8 progress, 32 title, 64 subtitle and 128 full rebind;
     * the constructor replaces the initial -1 with 128.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.thread_row_container, 5);
        viewIdMap.put(R.id.id_7f0a02b1, 6);
        viewIdMap.put(R.id.thread_row_check, 7);
    }

    private CheckableItemBindingImpl(DataBindingComponent component, View view, Object[] os) {
        // The casts must match the slot numbers: 0 is the root layout, 1 to 4 are the views
        // updated in executeBindings, and 5 to 7 come from viewIdMap.
        super(component, view, (CheckBox)os[7], (TextView)os[1], (RelativeLayout)os[5], (TextView)os[2], (ActivatableLayout)os[0], (TextView)os[3], (TextView)os[6], (TextView)os[4]);
        this.titleView.setTag(null);
        this.sizeView.setTag(null);
        this.extra.setTag(null);
        this.valueView.setTag(null);
        this.infoView.setTag(null);
        // Stores this binding on the root view under the dataBinding id so it can be found from
        // the view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 128L;
        }
        this.requestRebind();
    }

    public CheckableItemBindingImpl(DataBindingComponent component, View view) {
        this(component, view, CheckableItemBindingImpl.mapBindings(component, view, 8, null, viewIdMap));
    }

    @Override
    public final boolean hasPendingBindings() {
        Object object = this;
        synchronized (object) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int n, Object object) {
        if (16 == n) {
            this.setBackground((LayerDrawable)object);
        } else if (43 == n) {
            this.setThumbnail((ThemeStyle)object);
        } else if (24 == n) {
            this.state = (GravityDrawable)object;
        } else if (48 == n) {
            this.setProgress((Integer)object);
        } else if (49 == n) {
            this.data = (IconStateBinder)object;
        } else if (18 == n) {
            this.setTitle((CharSequence)object);
        } else if (41 == n) {
            this.setSubtitle((CharSequence)object);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void setBackground(LayerDrawable layerDrawable) {
        this.background = layerDrawable;
        Object object = this;
        synchronized (object) {
            // The field is written before the bit is set, so the pass that sees the bit also sees
            // the new value; the other marking setters use the same order.
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public final void setThumbnail(ThemeStyle themeStyle) {
        this.thumbnail = themeStyle;
        Object object = this;
        synchronized (object) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public final void setState(GravityDrawable gravityDrawable) {
        this.state = gravityDrawable;
    }

    @Override
    public final void setProgress(int n) {
        this.progress = n;
        Object object = this;
        synchronized (object) {
            this.dirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public final void setData(IconStateBinder iconStateBinder) {
        this.data = iconStateBinder;
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.caption = charSequence;
        Object object = this;
        synchronized (object) {
            this.dirtyFlags |= 32L;
        }
        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.subtitle = charSequence;
        Object object = this;
        synchronized (object) {
            this.dirtyFlags |= 64L;
        }
        this.notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long l;
        Object object = this;
        synchronized (object) {
            // Reading and clearing in one locked step means a setter that runs during this pass
            // sets a fresh bit for the next pass instead of being lost.
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LayerDrawable layerDrawable = this.background;
        ThemeStyle themeStyle = this.thumbnail;
        int n = this.progress;
        CharSequence charSequence = this.caption;
        CharSequence charSequence2 = this.subtitle;
        int n2 = 0;
        ColorStateList colorStateList = null;
        int n3 = 0;
        int n4 = 0;
        Drawable drawable = null;
        String string = null;
        // Each mask pairs a setter bit with 128, so every branch runs on the first pass: 0x82
        // thumbnail, 0x88 progress, 0xA0 title, 0xC0 subtitle, and 0x81 further down for
        // background.
        int bl = (l & 0x82L) != 0L ? 1 : 0;
        int n5 = (l & 0x88L) != 0L ? 1 : 0;
        int n6 = (l & 0xA0L) != 0L ? 1 : 0;
        int n7 = (l & 0xC0L) != 0L ? 1 : 0;
        // A null thumbnail leaves the defaults, so the colors become 0 and the info background
        // becomes null.
        if (bl != 0 && themeStyle != null) {
            n3 = themeStyle.textEmphasisColor;
            colorStateList = themeStyle.colorStateList4.get();
            drawable = themeStyle.getGradientDrawable();
            n2 = themeStyle.unreadTextColor;
            n4 = themeStyle.unreadTextShadowColor;
        }
        int n8 = 8;
        if (n5 != 0) {
            // The info view is shown only for a positive count: progress 3 gives VISIBLE with text
            // "3", while progress 0 or less gives GONE.
            n8 = n > 0 ? 0 : 8;
            string = String.valueOf(n);
        }
        if (n6 != 0) {
            this.titleView.setVisibility(charSequence != null ? 0 : 8);
            this.titleView.setText(charSequence);
        }
        if (bl != 0) {
            this.titleView.setTextColor(colorStateList);
            this.sizeView.setTextColor(colorStateList);
            this.valueView.setTextColor(n3);
            this.infoView.setBackground(drawable);
            TextView textView = this.infoView;
            // Keeps the current shadow radius and offsets and replaces only the shadow color.
            float shadowDx = textView.getShadowDx();
            float shadowDy = textView.getShadowDy();
            textView.setShadowLayer(textView.getShadowRadius(), shadowDx, shadowDy, n4);
            this.infoView.setTextColor(n2);
        }
        if ((l & 0x81L) != 0L) {
            this.extra.setBackground(layerDrawable);
        }
        if (n7 != 0) {
            this.valueView.setVisibility(charSequence2 != null ? 0 : 8);
            this.valueView.setText(charSequence2);
        }
        if (n5 != 0) {
            this.infoView.setVisibility(n8);
            TextViewBindingAdapter.setText(this.infoView, string);
        }
    }

    @Override
    public final boolean onFieldChange(int n, Object object, int n2) {
        return false;
    }
}
