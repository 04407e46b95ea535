/*
 * Empty subclass of haba that adds only a public no-argument constructor.
 */
package o;

class ComponentSupport extends haba {
    public ComponentSupport() {
    }
}
