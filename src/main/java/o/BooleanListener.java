/*
 * Callback interface that reports a single on/off state change.
 */
package o;

public interface BooleanListener {
    void onToggled(boolean enabled);
}
