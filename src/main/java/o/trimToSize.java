/*
 * Listener told when a display cutout changes or is cleared.
 */
package o;

public interface trimToSize {
    void onCutoutCleared(getDisplayCutout<sizeOf> displayCutout);

    void onCutoutChanged(getDisplayCutout<sizeOf> displayCutout);
}
