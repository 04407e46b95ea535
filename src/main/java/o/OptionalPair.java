/*
 * Holds an Optional2 made from the initial value, beside one made from null.
 */
package o;

public final class OptionalPair {
    private Optional2 optional;
    public final Optional2 emptyOptional = new Optional2(null);
    public OptionalPair(Object ref, Object init) {
        this.optional = new Optional2(init);
    }

}
