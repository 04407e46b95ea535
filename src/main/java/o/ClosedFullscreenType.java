/*
 * Three fullscreen kinds, each returning its lowercase text from toString().
 */
package o;

public enum ClosedFullscreenType {
	HTML("html"),
	NATIVE("native"),
	JAVASCRIPT("javascript");
	
	private final String value;
	
	ClosedFullscreenType(final String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value;
	}
}
