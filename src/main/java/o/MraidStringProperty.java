/*
 * Callback that receives the new volume level as a float.
 */
package o;

public interface MraidStringProperty {
	void onVolumeChanged(float newValue);
}
