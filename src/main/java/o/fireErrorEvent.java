/*
 * Abstract MRAID controller base that builds its superclass with null and exposes the fixed script
 * window.mraid.close() through a static getter; INSTANCE holds one nested marker object.
 */
package o;

import com.amazon.device.ads.DTBAdMRAIDController;

public abstract class fireErrorEvent extends DTBAdMRAIDController {
	public static final IconCompatParcelizer INSTANCE = new IconCompatParcelizer((byte) 0);

	private static final String closeScript = "window.mraid.close();";

	public static final String getCloseScript() {
		return closeScript;
	}

	public static final class IconCompatParcelizer {
		private IconCompatParcelizer() {
		}

		public IconCompatParcelizer(byte b) {
			this();
		}
	}

	protected fireErrorEvent() {
		super(null);
	}
}
