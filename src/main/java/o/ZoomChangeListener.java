/*
 * Changes the auto-scroll speed preference from the zoom control shown during auto-scroll and
 * restarts the scroll at the new speed. Changes that would leave the range 1 to 20 are ignored.
 */
package o;

import jp.lorvavan.a2chMate.Prefs;

final class ZoomChangeListener implements ZoomControl.ZoomListener {
    private ListFragmentBase fragment;

    ZoomChangeListener(ListFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onZoom(float delta) {
        // The sum is truncated. Speed 5 with delta 0.7 gives 5, which is still written back and
        // reapplied.
        int speed = (int) (((float) Prefs.getIntPref(Prefs.autoScrollSpeed)) + delta);
        if (speed > 0 && speed <= 20) {
            Prefs.setIntPref(Prefs.autoScrollSpeed, speed);
            ListFragmentBase fragment = this.fragment;
            int fps = Prefs.getIntPref(Prefs.autoScrollFps);
            // Pixels per tick use the same formula as handleAction: speed 6 at 30 fps gives
            // round(3.0) = 3. While scrolling runs, startAutoScroll only updates the speed.
            fragment.startAutoScroll(Math.round((((float) Prefs.getIntPref(Prefs.autoScrollSpeed)) * 15.0f) / ((float) fps)), fps);
        }
    }
}
