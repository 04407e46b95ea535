package app;

/**
 * Possible SIS endpoint values.
 */
public enum SisEndpoint {
    /**
     * No custom text, so toString() gives the constant name, e.g. "CLOSE_AD".
     */
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
