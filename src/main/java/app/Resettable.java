/*
 * Declares an interface whose implementers supply reset and prepare methods.
 */
package app;

public interface Resettable {

     void reset();

     void prepare();
}
