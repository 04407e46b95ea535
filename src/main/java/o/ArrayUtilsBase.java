/*
 * Adds no members of its own; it only extends ArrayUtilsRoot.
 */
package o;

public class ArrayUtilsBase extends ArrayUtilsRoot {
}
