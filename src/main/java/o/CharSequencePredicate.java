/*
 * A single-method test that accepts or rejects a character sequence.
 */
package o;

public interface CharSequencePredicate {
    boolean test(CharSequence string);
}
