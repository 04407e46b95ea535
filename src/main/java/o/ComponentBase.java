/*
 * Empty subclass of hab that adds only a public no-argument constructor.
 */
package o;

class ComponentBase extends hab {
    public ComponentBase() {
    }
}
