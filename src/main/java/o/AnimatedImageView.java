/*
 * Shows the theme's progress drawable and animates it only while the view is visible. Becoming
 * visible sets startPending, and the next onDraw starts an Animatable drawable once before
 * drawing. Any other visibility stops the animation at once.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimatedImageView extends ImageView {
    private boolean startPending;

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setImageDrawable(ThemeStyle.from(context).getProgressDrawable());
        this.startPending = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.startPending) {
            this.startPending = false;
            Drawable drawable = this.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }

        super.onDraw(canvas);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE; the start is left to the next onDraw so it happens only once the view
        // is actually drawn.
        if (visibility == 0) {
            this.startPending = true;
        } else {
            Drawable drawable = this.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }

    }
}
