/*
 * A single callback with no arguments and no result, run through call().
 */
package o;

public interface Callback {
    void call();
}
