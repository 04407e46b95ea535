/*
 * Interface with one method that takes no arguments and returns nothing.
 */
package app;

public interface Describable {
    void getDescription();
}
