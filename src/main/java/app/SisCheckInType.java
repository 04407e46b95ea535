package app;

/**
 * SisCheckInType names the kind of check-in: {@code html}, {@code native} or {@code javascript}.
 */
public enum SisCheckInType {
    HTML("html"),
    NATIVE("native"),
    JAVASCRIPT("javascript");

    private final String typeString;

    /**
     * @return String representation of your enumeration item
     */
    @Override
    public final String toString() {
        // Gives the lowercase form, e.g. "html" rather than "HTML".
        return this.typeString;
    }

    SisCheckInType(String stringRepresentation) {
        this.typeString = stringRepresentation;
    }
}
