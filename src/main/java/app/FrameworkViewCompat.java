/*
 * ViewCompatBase implementation that passes each call straight to the View method with the same
 * purpose, adding no fallback logic of its own.
 */
package app;

import android.graphics.Matrix;
import android.view.View;

class FrameworkViewCompat extends ViewCompatBase {

    @Override
    public void setTransitionAlpha(View v, float alpha) {
        v.setTransitionAlpha(alpha);
    }

    @Override
    public float getTransitionAlpha(View v) {
        return v.getTransitionAlpha();
    }

    @Override
    public void setTransitionVisibility(View v, int visibility) {
        v.setTransitionVisibility(visibility);
    }

    @Override
    public void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        v.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setGlobalMatrix(View v, Matrix matrix) {
        // transformMatrixToGlobal rewrites the given matrix in place so that it maps view-local
        // coordinates to on-screen coordinates; nothing is stored on the view.
        v.transformMatrixToGlobal(matrix);
    }

    @Override
    public void setLocalMatrix(View v, Matrix matrix) {
        // This is the inverse mapping, and it is also written into the caller's matrix.
        v.transformMatrixToLocal(matrix);
    }
}
