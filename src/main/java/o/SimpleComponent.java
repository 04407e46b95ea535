/*
 * Adds nothing to ComponentBase, so it behaves exactly like its superclass.
 */
package o;

public class SimpleComponent extends ComponentBase {
}
