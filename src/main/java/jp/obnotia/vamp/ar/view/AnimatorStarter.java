/*
 * Runnable that starts the given ObjectAnimator when run; ArSceneView posts it to the main looper
 * to begin a node's spin after a delay.
 */
package jp.obnotia.vamp.ar.view;

import android.animation.ObjectAnimator;

final class AnimatorStarter implements Runnable {
    final ObjectAnimator animator;

    @Override // java.lang.Runnable
    public final void run() {
        this.animator.start();
    }

    AnimatorStarter(ObjectAnimator objectAnimator) {
        this.animator = objectAnimator;
    }
}
