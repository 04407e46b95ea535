/*
 * ordinal() follows declaration order, from WORD as 0 to IMAGE as 5.
 */
package o;

public enum NgType {
	WORD,
	ID,
	NAME,
	THREAD,
	BE,
	IMAGE,
}
