/*
 * Builds view animations for sliding and appearing content. createSlideFadeAnimation pairs a
 * translation with a fade whose direction is chosen by where the slide ends. createEnterAnimation
 * pairs a fade-in with a slight scale-up whose length goes through
 * MateApplication.scaleLongByFactor. Each call returns a new AnimationSet, so one result is not
 * shared between views.
 */
package o;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class AnimationFactory {
    static {
        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f).setDuration(250L);
        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f).setDuration(250L);
        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f).setDuration(250L);
        new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f).setDuration(250L);
    }

    /**
     * x1, y1 and y2 are fractions of the animated view's own width and height, and the horizontal
     * slide always ends at 0. A y2 of exactly 0 means the view ends in place and fades in, and any
     * other value fades it out. For example, (0, 1, 0) rises one view height into place while
     * appearing, and (0, 0, 1) drops one height while vanishing.
     */
    public static Animation createSlideFadeAnimation(float x1, float y1, float y2) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, x1, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, y1, Animation.RELATIVE_TO_SELF, y2);
        translateAnimation.setDuration(250L);
        Animation fadeAnimation;
        if (y2 == 0.0f) {
            fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        }
        fadeAnimation.setDuration(250L);

        // Passing true makes the set's DecelerateInterpolator apply to both children, and each
        // child keeps its own 250 ms duration.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(fadeAnimation);

        return animationSet;
    }

    /**
     * Fades in while scaling from 0.9 to 1 around the view's centre. The 250 ms base passes
     * through MateApplication.scaleLongByFactor.
     */
    public static Animation createEnterAnimation(Context context) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        // A duration set on the set is pushed to its children, so the alpha and scale parts need
        // none of their own.
        animationSet.setDuration(MateApplication.scaleLongByFactor(context, 250L));
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }
}
