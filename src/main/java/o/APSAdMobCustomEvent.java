/*
 * View helpers used around transitions. A per-view tag keeps a view's base alpha, so a transition
 * alpha can be applied as a multiplier and read back by dividing. Two recursive methods build
 * matrices between a view's own coordinates and those of its root. Reflection reaches View's
 * setFrame method and its mViewFlags field. The reflective lookups run once per process, guarded
 * by static flags shared by every instance, and a failed lookup turns the matching call into a
 * no-op.
 */
package o;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import jp.lorvavan.a2chMate.R;

class APSAdMobCustomEvent {

    // view tag id holding the saved alpha
    private static final int TAG_KEY_TRANSITION_ALPHA = R.id.id_7f0a0249;

    /**
     * Set after the first lookup attempt, whether or not the method was found, so a missing method
     * is not searched for again.
     */
    private static boolean setFrameChecked;
    private static Method setFrameMethod;

    private static boolean flagsChecked;
    private static Field viewFlagsField;

    public void setTransitionAlpha(View view, float alpha) {
        // With a saved base alpha the value acts as a multiplier: a base of 0.5 and an alpha of
        // 0.4 give a view alpha of 0.2.
        Float savedAlpha = (Float) view.getTag(TAG_KEY_TRANSITION_ALPHA);
        if (savedAlpha != null) {
            view.setAlpha(savedAlpha * alpha);
        } else {
            view.setAlpha(alpha);
        }
    }

    public float  getTransitionAlpha(View view) {
        Float savedAlpha = (Float) view.getTag(TAG_KEY_TRANSITION_ALPHA);
        if (savedAlpha != null) {
            // Undoes the multiplier from setTransitionAlpha: a view alpha of 0.2 over a base of
            // 0.5 reads back as 0.4.
            return view.getAlpha() / savedAlpha;
        } else {
            return view.getAlpha();
        }
    }

    public void saveTransitionAlpha(View view) {
        // Only the first call stores a value, so repeated saves keep the alpha from before any
        // transition.
        if (view.getTag(TAG_KEY_TRANSITION_ALPHA) == null) {
            view.setTag(TAG_KEY_TRANSITION_ALPHA, view.getAlpha());
        }
    }

    public void clearTransitionAlpha(View view) {
        // A view that is not VISIBLE keeps its saved base alpha.
        if (view.getVisibility() == View.VISIBLE) {
            view.setTag(TAG_KEY_TRANSITION_ALPHA, null);
        }
    }

    public void computeMatrixToRoot(View view, Matrix matrix) {
        // Parents are handled first and each step is pre-applied, so the finished matrix maps a
        // point in this view's coordinates to the root's. A point gets this view's own transform,
        // then its offset in the parent, then the parent's scroll, and so on upward.
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            computeMatrixToRoot(parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        Matrix localMatrix = view.getMatrix();
        if (!localMatrix.isIdentity()) {
            matrix.preConcat(localMatrix);
        }
    }

    public void computeMatrixFromRoot(View view, Matrix matrix) {
        // Mirrors computeMatrixToRoot using post operations, so the matrix maps root coordinates
        // into this view's coordinates. A local transform that cannot be inverted is left out.
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            computeMatrixFromRoot(parentView, matrix);
            matrix.postTranslate(parentView.getScrollX(), parentView.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        Matrix localMatrix = view.getMatrix();
        if (!localMatrix.isIdentity()) {
            Matrix tmpMatrix = new Matrix();
            if (localMatrix.invert(tmpMatrix)) {
                matrix.postConcat(tmpMatrix);
            }
        }
    }

    public void invokeSetFrame(View view, int l, int t, int r, int b) {
        loadSetFrameMethod();
        if (setFrameMethod != null) {
            try {
                setFrameMethod.invoke(view, new Object[]{
                        l, t, r, b
                });
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException e) {
                // An exception thrown inside setFrame is rethrown unchecked with its cause, while
                // a denied access is ignored and the frame stays unchanged.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    // replaces the visibility bits of mViewFlags with nbits
    public void setVisibilityBits(View view, int nbits) {
        if (!flagsChecked) {
            try {
                // If the field is absent, viewFlagsField stays null and setting the flag below
                // stops further attempts.
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException ignored) {
            }
            flagsChecked = true;
        }
        if (viewFlagsField != null) {
            try {
                int flags = viewFlagsField.getInt(view);
                // Clears bits 2 and 3 (mask 0xc), then ORs in nbits; any bit of nbits outside that
                // mask is set as well.
                viewFlagsField.setInt(view, (flags & ~0xc) | nbits);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    private void loadSetFrameMethod() {
        if (!setFrameChecked) {
            try {
                setFrameMethod = View.class.getDeclaredMethod(
                        "setFrame", int.class, int.class, int.class, int.class);
                setFrameMethod.setAccessible(true);
            } catch (NoSuchMethodException ignored) {
            }
            setFrameChecked = true;
        }
    }
}
