/*
 * Enum of three session owners whose toString returns a lowercase label, such as "native" for
 * NATIVE.
 */
package o;

public enum AdSessionOwner {
	
    NATIVE("native"),

    JAVASCRIPT("javascript"),

    NONE("none");

    private final String value;

    @Override
    public final String toString() { return value; }

    private AdSessionOwner(final String name) {
        this.value = name;
    }
}
