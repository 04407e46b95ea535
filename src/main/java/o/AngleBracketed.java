/*
 * Wraps a string and renders it between angle brackets, so "x" prints as <x>.
 */
package o;

public final class AngleBracketed {

    private String value;

    public AngleBracketed(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return "<" + value + '>';
    }
}
