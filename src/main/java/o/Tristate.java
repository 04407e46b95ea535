/*
 * Three-valued flag: true, false, or not specified.
 */
package o;

public enum Tristate {

    TRUE,
    FALSE,
    UNSPECIFIED;

    private Tristate() {
    }
}
