/*
 * Empty subclass of h8b that adds only a public no-argument constructor.
 */
package o;

class ComponentBridge extends h8b {
    public ComponentBridge() {
    }
}
