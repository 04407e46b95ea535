package o;

/**
 * Enum of three kinds whose toString() returns the lowercase text given to each.
 */
public enum FailedToDisplayType {
	NATIVE("native"), JAVASCRIPT("javascript"),
	NONE("none");

	private final String value;

	FailedToDisplayType(final String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value;
	}
}
