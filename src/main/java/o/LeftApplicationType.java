package o;

/**
 * A two-value enum, NOT_DETECTED or UNKNOWN, with no attached data.
 */
public enum LeftApplicationType {
	NOT_DETECTED,
	UNKNOWN;
}
