/*
 * Screenshot save listener that keeps the animation end listener it was created for.
 */
package jp.obnotia.vamp.ar;

final class AnimationCallback implements ScreenshotSaver.SaveListener {
   final AnimationEndListener endListener;

   AnimationCallback(AnimationEndListener endListener) {
      this.endListener = endListener;
   }
}
