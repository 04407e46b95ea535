/*
 * Holds a crop screen's state: the page url taken from saved state, two click-event sources, and
 * the crop rectangle, which outlives process death through the SavedStateHandle key "rect".
 */
package o;

import android.app.Application;
import android.graphics.Rect;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

public class CropViewModel extends TwoStatePreferenceSavedState
{
	public final String url;
	public final DebouncedClickListener dismissEvent = new DebouncedClickListener();
	public final DebouncedClickListener screenshotEvent = new DebouncedClickListener();
	public final MutableLiveData<Rect> cropRectState;

	public CropViewModel(Application app, SavedStateHandle state)
	{
		super(app);

		String url = (String) state.get("url");
		// A missing url argument makes construction fail at once.
		if (url == null) {
			throw new IllegalStateException("url == null");
		}
		this.url = url;

		PrefsStore pref = AppContainer.from(app).prefs;

		// With the default top of 48, the starting rect spans 48 to 348, because the next line
		// always makes it 300 px tall.
		Rect rect = new Rect(0, pref.prefs.getInt("cropTop", 48), 0, pref.prefs.getInt("cropBottom", 200));
		rect.bottom = rect.top + 300;

		// A value already saved under "rect" takes precedence over this default.
		cropRectState = state.getLiveData("rect", rect);
	}

	public Rect getCropRect()
	{
		if (cropRectState.getValue() == null) {
			throw new IllegalStateException("mCropRect == null");
		}
		return cropRectState.getValue();
	}
}
