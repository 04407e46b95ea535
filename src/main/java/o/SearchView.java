/*
 * Helper bound to an ImageView that loads its drawable from style attributes or a resource id and
 * applies image tinting. applyImageTint tries three tint sources in order. First comes the tint
 * the ImageView itself reports, queried only when hasFallbackTint allows it. Then comes imageTint,
 * set through this helper. Last comes fallbackTint. Each setter reapplies the tint at once, so the
 * drawable always reflects the latest state.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SearchView {
    private setThumbTintList drawableTint;
    private setThumbTintList fallbackTint;
    private setThumbTintList imageTint;
    private final ImageView imageView;

    public SearchView(ImageView imageView2) {
        this.imageView = imageView2;
    }

    /**
     * Reads styled attributes with defStyleAttr i and no default style resource. Index 1 supplies
     * a drawable only when the view has none yet. Index 2 gives a tint list, and index 3 gives a
     * tint mode whose parse falls back to null.
     */
    public void applyStyleAttributes(AttributeSet attributeSet, int i) {
        Context context = this.imageView.getContext();
        setTrackTintMode attributes = new setTrackTintMode(context, context.obtainStyledAttributes(attributeSet, setWindowTitle.setContentView.expandableAttrs, i, 0));
        try {
            Drawable drawable = this.imageView.getDrawable();
            if (drawable == null) {
                // -1 marks a missing resource id, and in that case nothing is loaded.
                int resourceId = attributes.typedArray.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = setSupportBackgroundTintMode.getDrawable(this.imageView.getContext(), resourceId);
                    if (drawable != null) {
                        this.imageView.setImageDrawable(drawable);
                    }
                }
            }
            // fixDrawable runs on whichever drawable ended up on the view, whether it was already
            // there or just loaded.
            if (drawable != null) {
                setSuggestionsAdapter.fixDrawable(drawable);
            }
            if (attributes.typedArray.hasValue(2)) {
                onSaveInstanceState.setImageTintList(this.imageView, attributes.getColorStateList(2));
            }
            if (attributes.typedArray.hasValue(3)) {
                onSaveInstanceState.setImageTintMode(this.imageView, setSuggestionsAdapter.parseTintMode(attributes.typedArray.getInt(3, -1), null));
            }
        } finally {
            // Recycling in finally returns the TypedArray even if loading or tint parsing throws.
            attributes.typedArray.recycle();
        }
    }

    /**
     * Id 0 clears the image. Any other id replaces it with the loaded drawable, which may be null.
     * Either way the tint is reapplied, so the stored tint reaches the new drawable.
     */
    public void setImageResource(int i) {
        if (i != 0) {
            Drawable drawable = setSupportBackgroundTintMode.getDrawable(this.imageView.getContext(), i);
            if (drawable != null) {
                setSuggestionsAdapter.fixDrawable(drawable);
            }
            this.imageView.setImageDrawable(drawable);
        } else {
            this.imageView.setImageDrawable(null);
        }
        applyImageTint();
    }

    /**
     * Also true when there is no background at all, because instanceof is false for null.
     */
    boolean isNotRippleBackground() {
        return !(this.imageView.getBackground() instanceof RippleDrawable);
    }

    /**
     * Creates the holder lazily. The has-flag is set even when the list is null, so null counts as
     * an explicit choice.
     */
    void setImageTintList(ColorStateList colorStateList) {
        if (this.imageTint == null) {
            this.imageTint = new setThumbTintList();
        }
        this.imageTint.tintList = colorStateList;
        this.imageTint.hasTintList = true;
        applyImageTint();
    }

    /**
     * Same pattern as setImageTintList, but for the blend mode.
     */
    void setImageTintMode(PorterDuff.Mode mode) {
        if (this.imageTint == null) {
            this.imageTint = new setThumbTintList();
        }
        this.imageTint.tintMode = mode;
        this.imageTint.hasTintMode = true;
        applyImageTint();
    }

    /**
     * Returns without doing anything when there is no drawable. If the view's own tint exists and
     * is applied, it wins. Otherwise imageTint is used, and fallbackTint only when imageTint was
     * never created.
     */
    void applyImageTint() {
        Drawable drawable = this.imageView.getDrawable();
        if (drawable != null) {
            setSuggestionsAdapter.fixDrawable(drawable);
        }
        if (drawable != null) {
            // Short-circuit: when hasFallbackTint is false, the view's own tint is never queried.
            if (!hasFallbackTint() || !applyTintFromImageView(drawable)) {
                setThumbTintList setthumbtintlist = this.imageTint;
                if (setthumbtintlist != null) {
                    setOrientation.applyTint(drawable, setthumbtintlist, this.imageView.getDrawableState());
                } else {
                    setThumbTintList setthumbtintlist2 = this.fallbackTint;
                    if (setthumbtintlist2 != null) {
                        setOrientation.applyTint(drawable, setthumbtintlist2, this.imageView.getDrawableState());
                    }
                }
            }
        }
    }

    /**
     * Above API 21 this requires fallbackTint, on exactly 21 it is always true, and below 21 it is
     * false. Example: on API 21 with no tint on the view, applyTintFromImageView finds nothing and
     * returns false, so the helper's own tints apply.
     */
    private boolean hasFallbackTint() {
        int i = Build.VERSION.SDK_INT;
        if (i > 21) {
            if (this.fallbackTint != null) {
                return true;
            }
            return false;
        } else if (i == 21) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reuses one holder and clears it first, so values from an earlier call cannot leak in.
     * Returns false, leaving the drawable untouched, when the view reports neither a list nor a
     * mode.
     */
    private boolean applyTintFromImageView(Drawable drawable) {
        if (this.drawableTint == null) {
            this.drawableTint = new setThumbTintList();
        }
        setThumbTintList setthumbtintlist = this.drawableTint;
        setthumbtintlist.tintList = null;
        setthumbtintlist.hasTintList = false;
        setthumbtintlist.tintMode = null;
        setthumbtintlist.hasTintMode = false;
        ColorStateList tintList = onSaveInstanceState.getImageTintList(this.imageView);
        if (tintList != null) {
            setthumbtintlist.hasTintList = true;
            setthumbtintlist.tintList = tintList;
        }
        PorterDuff.Mode tintMode = onSaveInstanceState.getImageTintMode(this.imageView);
        if (tintMode != null) {
            setthumbtintlist.hasTintMode = true;
            setthumbtintlist.tintMode = tintMode;
        }
        if (!setthumbtintlist.hasTintList && !setthumbtintlist.hasTintMode) {
            return false;
        }
        setOrientation.applyTint(drawable, setthumbtintlist, this.imageView.getDrawableState());
        return true;
    }
}
