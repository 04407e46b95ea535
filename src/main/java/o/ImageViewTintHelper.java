/*
 * Sets and reads an ImageView's image tint list and tint mode through the platform ImageView
 * methods. On API level 21 exactly, both setters do one more step when the view has both a
 * drawable and a non-null tint list. They refresh the drawable's state and set the same drawable
 * again, so the new tint is applied to the image already shown. On every other API level the
 * setters only delegate.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

public class ImageViewTintHelper {
    public static ColorStateList getImageTintList(ImageView imageView) {
        return TintAccess.getImageTintList(imageView);
    }

    public static void setImageTintList(ImageView imageView, ColorStateList colorStateList) {
        TintAccess.setImageTintList(imageView, colorStateList);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = imageView.getDrawable();
            boolean hasTint = false;
            if (drawable != null && TintAccess.getImageTintList(imageView) != null) {
                hasTint = true;
            }
            if (drawable != null && hasTint) {
                // A stateful drawable first takes the view's current drawable state, so the
                // re-applied tint uses states such as pressed or enabled.
                if (drawable.isStateful()) {
                    drawable.setState(imageView.getDrawableState());
                }
                imageView.setImageDrawable(drawable);
            }
        }
    }

    public static PorterDuff.Mode getImageTintMode(ImageView imageView) {
        return TintAccess.getImageTintMode(imageView);
    }

    public static void setImageTintMode(ImageView imageView, PorterDuff.Mode mode) {
        TintAccess.setImageTintMode(imageView, mode);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = imageView.getDrawable();
            boolean hasTint = false;
            // This test is on the tint list, not the mode, so a mode change on a view with no tint
            // list does nothing extra.
            if (drawable != null && TintAccess.getImageTintList(imageView) != null) {
                hasTint = true;
            }
            if (drawable != null && hasTint) {
                if (drawable.isStateful()) {
                    drawable.setState(imageView.getDrawableState());
                }
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Thin pass-through to the ImageView tint accessors that exist from API level 21.
     */
    static class TintAccess {
        static ColorStateList getImageTintList(ImageView imageView) {
            return imageView.getImageTintList();
        }

        static void setImageTintList(ImageView imageView, ColorStateList colorStateList) {
            imageView.setImageTintList(colorStateList);
        }

        static PorterDuff.Mode getImageTintMode(ImageView imageView) {
            return imageView.getImageTintMode();
        }

        static void setImageTintMode(ImageView imageView, PorterDuff.Mode mode) {
            imageView.setImageTintMode(mode);
        }
    }
}
