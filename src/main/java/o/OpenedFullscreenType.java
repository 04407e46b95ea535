package o;

/**
 * Enum of fullscreen kinds CTV, MOBILE and OTHER, each returning its lowercase text from
 * toString().
 */
public enum OpenedFullscreenType {
	CTV("ctv"),
	MOBILE("mobile"),
	OTHER("other");
	
	private final String value;
	
	OpenedFullscreenType(final String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value;
	}
}
