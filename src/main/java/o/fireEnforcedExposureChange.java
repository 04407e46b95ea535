/*
 * Banner-listener wrapper that passes the URL and listener to its superclass and keeps its own
 * copies, which getUrl, setUrl and getAdListener use.
 */
package o;

import com.amazon.device.ads.DTBAdBannerListener;
import com.amazon.device.ads.DTBAdListener;

public final class fireEnforcedExposureChange extends evaluateJavascriptMethod implements DTBAdBannerListener {
	private final DTBAdBannerListener listener;
	
	private String url;
	
	public fireEnforcedExposureChange(final String url, final DTBAdBannerListener recognizer) {
		// The listener must also be a DTBAdListener, or this cast throws ClassCastException.
		super(url, (DTBAdListener) recognizer);
		this.url = url;
		this.listener = recognizer;
	}
	
	@Override
	public final DTBAdListener getAdListener() {
		return (DTBAdListener) listener;
	}
	
	@Override
	public final void setUrl(final String url) {
		this.url = url;
	}
	
	@Override
	public final String getUrl() {
		return this.url;
	}
}
